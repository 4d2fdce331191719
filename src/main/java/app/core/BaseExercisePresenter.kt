/*
 * Base presenter keeping a nullable view and a bound model: bind stores the model then calls
 * onModelBound, so exerciseModel is unset before bind, and onDetach clears isRunning.
 */
package app.core

abstract class BaseExercisePresenter<V, ViewPagerItem: ExerciseItem> {
  lateinit var exerciseModel: ViewPagerItem
  private var view: V? = null
  fun getView(): V? = view
  var isRunning: Boolean = false

  open fun onAttach() {}
  open fun onDetach() = markStopped()

  abstract fun onModelBound()
  abstract fun showWords(words: List<String>)

  fun bind(viewPagerItem: ViewPagerItem) {
    exerciseModel = viewPagerItem
    onModelBound()
  }
  fun setView(view: V) {
    this.view = view
  }
  fun markStopped() { isRunning = false }
}
