package app.core

/**
 * The exercises of one training session for [words], in the order they are shown; retry copies
 * are appended at the end.
 */
class TrainingModel(
    val words: List<WordModel>,
    val allExercises: MutableList<TrainingState>,
    val finishedExercises: MutableList<TrainingState>,
) {
    private var hintsCount = 0

    val wordIds: List<Long>
        get() = words.map { it.id }

    val successTasks: List<TrainingState>
        get() = allExercises.filter { it.answer == AnswerState.CORRECT }

    val missedTasks: List<TrainingState>
        get() = allExercises.filter { it.answer == AnswerState.WRONG }

    val completedTaskCount: Int
        get() = successTasks.size

    val missedTaskCount: Int
        get() = missedTasks.size

    /** Words of this training none of whose exercises was answered wrong. */
    val wordsWithoutMistakesCount: Int
        get() = missedTasks.map { it.word.id }.toSet().let { missed -> words.count { it.id !in missed } }

    fun addHint() {
        hintsCount++
    }

    fun getHintsCount(): Int = hintsCount

    fun addExercise(exercise: TrainingState) {
        allExercises.add(exercise)
    }

    /** Exercises of [type] still waiting for an answer. */
    fun countOf(type: ExerciseType): Int = allExercises.count { it.type == type && !it.isDone }

    /** Gives every waiting exercise of [type] the answer [answer], as when the type is skipped. */
    fun updateAnswer(type: ExerciseType, answer: AnswerState) {
        allExercises.filter { it.type == type && !it.isDone }.forEach {
            it.answer = answer
            finishedExercises.add(it)
        }
    }

    fun isFinished(): Boolean = allExercises.all { it.isDone }

    /** Index of the first exercise still waiting for an answer, or -1. */
    fun findNextIndex(): Int = allExercises.indexOfFirst { !it.isDone }
}
