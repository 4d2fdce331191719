/*
 * One exercise built from a word and a sentence; answer starts as NOT_ANSWERED and hints at 0, and
 * markCorrect or markWrong overwrite answer in place, so the last call wins.
 */
package app.core

class WordSentenceExercise(
    val wordId: Long,
    val word: String,
    val sentenceId: Long,
    val writing: String,
    val translation: String,
    val task: String,
    val taskSpellings: List<String>,
    val taskSize: Int,
    val wordsToBuildSentence: List<String>,
    val exerciseType: ExerciseType2,
    var answer: AnswerState = AnswerState.NOT_ANSWERED,
    var hints: Int = 0,
) {

    fun markCorrect() {
        answer = AnswerState.CORRECT
    }

    fun markWrong() {
        answer = AnswerState.WRONG
    }
}
