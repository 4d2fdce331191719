/*
 * Display calls for a word-training screen: word count, completion progress, results, problem-word
 * count and opening extra repetition training.
 */
package app.core

interface WordTrainingView2 : EmptyMarker{
    fun showWords(wordsCount: Int, hasMore: Boolean)
    fun updateCompletedWords(wordsCompleted: Int)
    fun showProgress(wordsCompleted: Int, wordsLeft: Int)
    fun showResults()
    fun openAdditionalRepetitionTraining()
    fun showProblemWords(problemWords: Int)

}
