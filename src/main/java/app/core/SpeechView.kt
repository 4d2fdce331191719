package app.core

/**
 * The speaking page as its presenter drives it. onSubscribed ends the exercise once the attempts
 * are used up, onNotSubscribed after a right answer.
 */
interface SpeechView : SubscriptionCallbacks {
    fun showWordAndTranslation(task: String, translate: String, transliteration: String?)

    fun playRecordAnimation()

    fun setRecordingPrompt(isRecording: Boolean)

    fun submitAnswer(answer: String?)

    fun showCorrectAnswer()

    fun resetRecordAnimation()

    fun showSkipPrompt()

    fun reset()

    fun setAnimationState(slowSoundActive: Boolean, soundActive: Boolean)

    fun selectExerciseType(exerciseType: ExerciseType)

    fun reportMisspelling(wordId: Long, misspelling: String)
}
