/*
 * View contract for showing content, retrying and toggling error display.
 */
package app.core

interface ProgressView : EmptyMarker {
    fun showContent()
    fun onRetry()
    fun setError(isError: Boolean)
}
