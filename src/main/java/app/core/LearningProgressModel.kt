package app.core

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.BitSet
import java.util.Date

/**
 * A word's learning progress, one row per word; [id] is the word's id.
 */
@Entity
data class LearningProgressModel(
    @PrimaryKey var id: Long,
    var creationDate: Date? = Date(),
    var trainingProgress: Long = 0,
    var trainingError: Long = 0,
    var repetitionStep: Long = 0,
    var repetitionDate: Date? = null,
    var learnedDate: Date? = null,
    @ColumnInfo(name = "onFastBrain") var isOnFastBrain: Boolean = false,
    var repetitionFastBrainStep: Long = 0,
    var repetitionFastBrainDate: Date? = null,
    @ColumnInfo(name = "markedAsKnown") var isMarkedAsKnown: Boolean = false,
    @ColumnInfo(name = "deletedByUser") var isDeletedByUser: Boolean = false,
    var translationPracticeFinished: Int = 0,
    var translationSentencesFinished: Int = 0,
) {
    val wordId: Long
        get() = id

    /** trainingError as bits, one per exercise type. */
    var errorExercises: BitSet
        get() = BitSetUtils.fromLong(trainingError)
        set(value) { trainingError = BitSetUtils.toLong(value) }

    /** trainingProgress as bits, one per exercise type learned. */
    var learnedExercises: BitSet
        get() = BitSetUtils.fromLong(trainingProgress)
        set(value) { trainingProgress = BitSetUtils.toLong(value) }

    val learnedMask: Long
        get() = trainingProgress
}
