package app.core

/**
 * What the words-in-sentences screen and its pages report to [WordsInSentencesTrainingPresenter]:
 * answers (and the checked result from the answer dialog), skips, hints and the end of the training.
 */
interface WordsInSentencesTrainingListener {
    fun onExerciseEnded()

    fun onLoadingRetry()

    fun onCorrectAnswer(userAnswer: Any)

    fun onWrongAnswer(userAnswer: Any)

    fun onAnswerResult(isAnswerCorrect: Boolean, userAnswer: String, aiResponseEnum: Verdict)

    fun onSkipExerciseClicked(exerciseType: ExerciseType2)

    fun onHintUsed()
}
