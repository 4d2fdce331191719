package app.core

import java.util.concurrent.atomic.AtomicLong

/**
 * One exercise of a training: the word asked, the other words offered as wrong answers, and the
 * exercise type. Each instance, copies included, gets its own [id].
 */
data class TrainingState(
    val word: ExerciseWordModel,
    val dictionaryRows: List<ExerciseWordModel>,
    val type: ExerciseType,
) {
    val id: Long = nextId.incrementAndGet()

    var answer: AnswerState = AnswerState.NOT_ANSWERED

    /** True once the exercise is answered right or left for a retry copy. */
    val isDone: Boolean
        get() = answer != AnswerState.NOT_ANSWERED

    fun complete() {
        answer = AnswerState.CORRECT
    }

    fun skip() {
        answer = AnswerState.WRONG
    }

    private companion object {
        val nextId = AtomicLong()
    }
}

fun WordModel.toExerciseWord(): ExerciseWordModel =
    ExerciseWordModel(id, writing, translation, transliteration)
