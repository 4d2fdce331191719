package app.core

/**
 * The view of a training screen as [TrainingPresenter] drives it. Each command does nothing by
 * default, so a screen overrides only what it shows.
 */
interface BaseScope : BaseView {
    fun setProgress(progress: Int) {}
    fun setTotalCount(count: Int) {}
    fun showNext() {}
    fun setOnDismissCallback(onDismiss: () -> Unit) {}
    fun showExercises(exercises: List<TrainingState>, withIntroPage: Boolean) {}
    fun showExercise(index: Int, withAnim: Boolean) {}
    fun showExtraExercise(exercise: TrainingState) {}
    fun showAnswerResult(feedback: AnswerFeedback) {}
    fun hideAnswer() {}
    fun setConstructorEnabled(isEnabled: Boolean) {}
    fun showExit() {}
}
