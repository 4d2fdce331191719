package app.core

/**
 * The audio constructor page as its presenter sees it: the answer built so far, the words offered
 * on the keyboard, the sentence hint, the speaker buttons and the answer's outcome.
 */
interface WordsSpeechView {
    fun showAnswerText(answer: String)
    fun setCheckEnabled(isEnabled: Boolean)
    fun showWordOptions(words: List<String>)
    fun showCorrectAnswer(userAnswer: String)
    fun showWrongAnswer(userAnswer: String)
    fun showSentence(sentence: String, translation: String)
    fun onExerciseStarted()
    fun onSpeechStopped()
    fun restartExercise(exerciseType: ExerciseType2)
    fun updateSpeedButtons(isSlowSpeaking: Boolean, isNormalSpeaking: Boolean)
}
