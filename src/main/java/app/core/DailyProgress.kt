/*
 * Record of one day's progress: goals for repeated, learned, trained and difficult words, the
 * counts reached, and mistake-free tallies, all defaulting to null, false or zero.
 */
package app.core

import java.util.Date

/**
 * dailyTasksFinished is a nullable Boolean, so it can stay unset as well as true or false.
 */
open class DailyProgress(
    override var date: Date? = null,
    override var rawDate: Date? = null,

    override var dailyTasksFinished: Boolean? = null,
    override var atLeastOneTaskFinished: Boolean = false,

    override var repeatWordsGoal: Int = 0,
    override var learnWordsGoal: Int = 0,
    override var trainWordsGoal: Int = 0,
    override var difficultWordsGoal: Int = 0,

    override var repeatedWordsCount: Int = 0,
    override var learnedWordsCount: Int = 0,
    override var trainedWordsCount: Int = 0,
    override var difficultWordsTrainedCount: Int = 0,
    override var problemWordsHealedCount: Int = 0,

    override var learningsWithoutMistakes: Int = 0,
    override var learnedWordsWithoutMistakes: Int = 0

) : BaseModel(), ProgressRecord
