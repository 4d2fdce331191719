/*
 * View contract for a sentence-exercise training screen: it receives the sentences, steps through
 * exercises by index, shows progress against a maximum, toggles skipping and loading, and reports
 * answers through onAnswerSubmitted.
 */
package app.core

interface TrainingView3 : EmptyMarker, KeyboardController {
    fun showSentences(sentences: List<WordSentenceExercise>)

    fun showWordsTrainedCount(wordsTrainedCount: Int)

    fun showLoading()

    fun showExercise(currentExerciseIndex: Int, withAnim: Boolean)

    fun showNextExercise()

    fun setSkipButtonVisible(isSkipButtonVisible: Boolean)

    fun onAnswerSubmitted(sentenceId: Long, userAnswer: Any, trainingType: ExerciseType2)

    fun showCompletion()

    fun setProgress(progress: Int)

    fun setProgressMax(max: Int)
}
