package app.core

/**
 * A page of the words-in-sentences training: one sentence, its translation and the words the
 * keyboard offers to build it.
 */
sealed class ExerciseItem(
    val sentenceId: Long,
    val sentence: String,
    val translation: String,
    val words: List<String>,
) {
    val id: Long
        get() = sentenceId

    class ConstructorExercise(sentenceId: Long, sentence: String, translation: String, words: List<String>) :
        ExerciseItem(sentenceId, sentence, translation, words)

    class ConstructorInverseExercise(sentenceId: Long, sentence: String, translation: String, words: List<String>) :
        ExerciseItem(sentenceId, sentence, translation, words)

    class ConstructorAudioExercise(sentenceId: Long, sentence: String, translation: String, words: List<String>) :
        ExerciseItem(sentenceId, sentence, translation, words)

    /** [task] is the sentence with the gap to fill; [taskSpellings] the accepted fillings. */
    class InsertWordExercise(
        sentenceId: Long,
        sentence: String,
        translation: String,
        words: List<String>,
        val task: String,
        val taskSpellings: List<String>,
        val taskSize: Int,
    ) : ExerciseItem(sentenceId, sentence, translation, words)
}
