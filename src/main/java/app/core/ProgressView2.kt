package app.core

/**
 * Screens that can show and hide a progress indicator.
 */
interface ProgressView2 : BaseView {

    fun showProgress()
    fun hideProgress()

}
