/*
 * BaseView extension adding retry and close actions, with no arguments or results.
 */
package app.core

interface PresenterCallbacks : BaseView {
    fun onRetry()

    fun onClose()
}
