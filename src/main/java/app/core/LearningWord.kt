/*
 * Holds one word's learning state as a mutable model: its word record, creation date, training
 * progress and error values, a spaced-repetition step and date, a separate fast-brain repetition
 * track, and flags set by the user.
 */
package app.core

import java.util.Date

open class LearningWord @JvmOverloads constructor(
    open var id: Long = 0,
    open var word: WordRecord? = null,
    open var creationDate: Date = Date(),
    open var trainingProgress: Long = 0,
    open var trainingError: Long = 0,
    open var repetitionStep: Long = 0,
    open var repetitionDate: Date? = null,
    open var learnedDate: Date? = null,
    open var learningTime: Double = 0.0,
    open var onFastBrain: Boolean = false,
    open var repetitionFastBrainStep: Long = 0,
    open var repetitionFastBrainDate: Date? = null,
    open var markedAsKnown: Boolean = false,
    open var deletedByUser: Boolean = false
) : BaseModel() {
}
