package app.core

/**
 * The choice-of-three listening page as its presenter drives it. Indexes 0 to 2 address the three
 * answers; onSubscribed ends the page once the word was spoken, onNotSubscribed after a right
 * answer.
 */
interface TrainingViewContract : SubscriptionCallbacks {
    fun showQuestion(text: String)

    fun showIconsExcept(index: Int)

    fun markCorrect(index: Int)

    fun markWrong(index: Int)

    fun setAudioPlaying(index: Int, isAudioPlaying: Boolean)

    fun resetAnswers()

    fun setChooseButtonEnabled(isEnabled: Boolean)

    fun onExerciseTypeChanged(exerciseType: ExerciseType)

    fun onAnswerSelected(answerId: Long)
}
