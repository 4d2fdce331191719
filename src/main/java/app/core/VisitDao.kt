/*
 * Declares the reads, counters and totals kept over the per-day visit rows as RxJava types. Writes
 * return Completable, while single rows, counts, sums and lists return Single, so a caller
 * subscribes to run each one.
 */
package app.core

import io.reactivex.Completable
import io.reactivex.Single
import java.util.Date

/**
 * Room DAO of the VisitModel table (one row a day, held as PermissionStats); VisitDaoImpl is its
 * generated implementation. Dates are compared as whole stored timestamps.
 */
interface VisitDao {
    fun updateVisit(visit: PermissionStats): Completable
    fun insertAll(visits: List<PermissionStats>): Completable
    fun getLastActiveVisit(): Single<PermissionStats>
    fun getLatestVisit(): Single<PermissionStats>
    fun countVisits(): Single<Int>
    fun countAtLeastOneTaskFinished(): Single<Int>
    fun countDailyTasksFinished(): Single<Int>
    fun countGoalsReached(): Single<Int>
    fun getAllVisits(): Single<List<PermissionStats>>
    /**
     * The Date picks a day's row. Because stored timestamps are compared whole, a Date with a
     * different time of day from the stored one finds no row.
     */
    fun getVisitByDate(date: Date): Single<PermissionStats>
    fun getVisitsBetween(startDate: Date, endDate: Date): Single<List<PermissionStats>>
    fun getDailyTasksFinishedVisits(): Single<List<PermissionStats>>
    fun updateGoals(
        date: Date, learnWordsGoal: Int, trainWordsGoal: Int, repeatWordsGoal: Int,
        difficultWordsGoal: Int, wordsInSentencesGoal: Int
    ): Completable
    /**
     * Raises one day's count by exactly one, whereas addLearnedWithoutMistakes below adds any
     * amount the caller gives.
     */
    fun incrementLearningsWithoutMistakes(date: Date): Completable
    fun addLearnedWithoutMistakes(date: Date, amount: Int): Completable
    fun sumLearnedWordsWithoutMistakes(): Single<Int>
    fun sumLearnedWordsQuarter(): Single<Int>
    fun sumLearningsWithoutMistakes(): Single<Int>
    fun sumLearnedOverGoal(): Single<Int>
    fun sumTranslationPracticeFinished(): Single<Int>
    fun updateTranslationPracticeFinished(date: Date, amount: Int): Completable
    fun sumRepeatedWordsCount(): Single<Int>
    fun addProblemWordsHealed(date: Date, amount: Int): Completable
    fun sumProblemWordsHealedCount(): Single<Int>
    fun addSentencesTrained(date: Date, amount: Int): Completable
    fun sumSentencesTrainedCount(): Single<Int>
    fun updateSentencesTrainedExtraCount(date: Date, amount: Int): Completable
    fun sumSentencesTrainedExtraCount(): Single<Int>
}
