package app.core

/**
 * One words-in-sentences session: the words trained, their chosen sentences and the exercises
 * built from them, in the order they are shown.
 */
class WordsInSentencesTrainingModel(
    val wordIds: List<Long>,
    val sentences: List<TranslationSentenceModel>,
    private val exercises: List<WordSentenceExercise>,
    var wordsInSentencesCount: Int,
) {
    val correctCount: Int
        get() = exercises.count { it.answer == AnswerState.CORRECT }

    val wrongCount: Int
        get() = exercises.count { it.answer == AnswerState.WRONG }

    fun getAllExercises(): List<WordSentenceExercise> = exercises

    fun getWordsCount(): Int = wordIds.size

    /** Index of the first unanswered exercise, or -1 when all are answered. */
    fun getCurrentExerciseIndex(): Int = exercises.indexOfFirst { it.answer == AnswerState.NOT_ANSWERED }

    fun isCompleted(): Boolean = exercises.none { it.answer == AnswerState.NOT_ANSWERED }

    fun getRemainingCount(type: ExerciseType2): Int =
        exercises.count { it.exerciseType == type && it.answer == AnswerState.NOT_ANSWERED }

    /** Skipped exercises count as passed, as in the main training. */
    fun skipExerciseType(type: ExerciseType2) {
        exercises.filter { it.exerciseType == type && it.answer == AnswerState.NOT_ANSWERED }
            .forEach { it.markCorrect() }
    }

    /** Counts a hint on the current exercise. */
    fun useHint() {
        exercises.getOrNull(getCurrentExerciseIndex())?.let { it.hints++ }
    }
}
