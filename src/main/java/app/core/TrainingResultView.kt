/*
 * View contract that shows a training result and hides progress.
 */
package app.core

interface TrainingResultView : EmptyMarker {
    fun showResult()
    fun hideProgress()
}
