package app.core

/**
 * Callbacks of the screen that FeedbackPresenter2 drives.
 */
interface ProgressView2 : BaseView {

    fun showProgress()
    fun openWordsInSentencesIntro()

}
