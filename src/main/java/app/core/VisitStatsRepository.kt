package app.core

import java.util.Date
import io.reactivex.Completable
import io.reactivex.Single

class VisitStatsRepository(
    private val visitsDao: VisitDao,
    private val dateUtilCompat: DateUtils
) : VisitRepository {

    override fun getVisitsFlow(): Single<List<PermissionStats>> {
        return visitsDao.getVisitsFlow()
    }

    /**
     * Any lookup error is treated as a missing row. An empty visit for today is saved, then the
     * lookup runs again.
     */
    override fun getTodayVisit(): Single<PermissionStats> {
        return getVisit(dateUtilCompat.todayStart())
            .onErrorResumeNext { createVisitForDate(dateUtilCompat.todayStart()).andThen(getTodayVisit()) }
    }

    override fun getCurrentVisit(): Single<PermissionStats> {
        return visitsDao.getCurrentVisit()
    }

    override fun getLatestVisit(): Single<PermissionStats> {
        return visitsDao.getLatestVisit()
    }

    /**
     * Like the other counters here, this falls back to 0 on any error, so callers never receive a
     * failure from these counts.
     */
    override fun getVisitsWithActivityCount(): Single<Int> {
        return visitsDao.getVisitsWithActivityCount().onErrorReturn { 0 }
    }

    override fun getLearningsWithProgressCount(): Single<Int> {
        return visitsDao.getLearningsWithProgressCount().onErrorReturn { 0 }
    }

    override fun getTrainingDaysCount(): Single<Int> {
        return visitsDao.getTrainingDaysCount().onErrorReturn { 0 }
    }

    override fun getExtraLearnedWordsCount(): Single<Int> {
        return visitsDao.getExtraLearnedWordsCount().onErrorReturn { 0 }
    }

    override fun getTranslationsCount(): Single<Int> {
        return visitsDao.getTranslationsCount().onErrorReturn { 0 }
    }

    override fun getProblemWordsCount(): Single<Int> {
        return visitsDao.getProblemWordsCount().onErrorReturn { 0 }
    }

    override fun getVisitsCount(): Single<Int> {
        return visitsDao.getVisitsCount().onErrorReturn { 0 }
    }

    override fun getDaysWithAtLeastOneTaskCount(): Single<Int> {
        return visitsDao.getDaysWithAtLeastOneTaskCount().onErrorReturn { 0 }
    }

    /**
     * This never emits an error: any failed lookup becomes false.
     */
    override fun isGoalReached(): Single<Boolean> {
        // true when a visit for today exists
        return getVisit(dateUtilCompat.todayStart())
            .map { true }
            .onErrorReturn { false }
    }

    override fun getLearnedWordsCount(): Single<Int> {
        return visitsDao.getLearnedWordsCount().onErrorReturn { 0 }
    }

    override fun getRepeatedWordsCount(): Single<Int> {
        return visitsDao.getRepeatedWordsCount().onErrorReturn { 0 }
    }

    override fun getSentencesTrainedCount(): Single<Int> {
        return visitsDao.getSentencesTrainedCount().onErrorReturn { 0 }
    }

    override fun getSentencesTranslatedCount(): Single<Int> {
        return visitsDao.getSentencesTranslatedCount().onErrorReturn { 0 }
    }

    override fun getFinishedLearningsCount(): Single<Int> {
        return visitsDao.getFinishedLearningsCount().onErrorReturn { 0 }
    }

    fun saveVisit(visitModel: PermissionStats): Completable {
        return visitsDao.saveVisit(visitModel)
    }

    fun getVisit(date: Date): Single<PermissionStats> {
        return visitsDao.getVisit(date)
    }

    override fun updateVisits(visits: List<PermissionStats>): Completable {
        return visitsDao.updateVisits(visits)
    }

    fun saveGoalsForDate(
        date: Date,
        learnGoal: Int,
        trainGoal: Int,
        repeatGoal: Int,
        difficultGoal: Int,
        wordsInSentencesGoal: Int
    ): Completable {
        return visitsDao.saveGoalsForDate(
            date,
            learnGoal,
            trainGoal,
            repeatGoal,
            difficultGoal,
            wordsInSentencesGoal
        )
    }

    override fun setGoalsForToday(
        learnGoal: Int,
        trainGoal: Int,
        repeatGoal: Int,
        difficultGoal: Int,
        wordsInSentencesGoal: Int
    ): Completable {
        // If saving goals fails, today's visit is created first and then the same call is retried.
        return saveGoalsForDate(
            dateUtilCompat.todayStart(),
            learnGoal,
            trainGoal,
            repeatGoal,
            difficultGoal,
            wordsInSentencesGoal
        ).onErrorResumeNext {
            createVisitForDate(dateUtilCompat.todayStart())
                .andThen(setGoalsForToday(learnGoal, trainGoal, repeatGoal, difficultGoal, wordsInSentencesGoal))
        }
    }

    /**
     * todayStart() is read when this method is called, not when the Completable is subscribed. A
     * Completable built before midnight and run after it updates the earlier day.
     */
    override fun increaseLearnedWordsCount(count: Int): Completable {
        return visitsDao.increaseLearnedWordsCount(dateUtilCompat.todayStart(), count)
    }

    override fun increaseTrainedWordsCount(count: Int): Completable {
        return visitsDao.increaseTrainedWordsCount(dateUtilCompat.todayStart(), count)
    }

    override fun increaseDifficultWordsCount(count: Int): Completable {
        return visitsDao.increaseDifficultWordsCount(dateUtilCompat.todayStart(), count)
    }

    override fun resetTodayCount(): Completable {
        return visitsDao.resetTodayCount(dateUtilCompat.todayStart())
    }

    override fun getVisitsBetween(from: Date, to: Date): Single<List<PermissionStats>> {
        return visitsDao.getVisitsBetween(from, to)
    }

    override fun getAllVisits(): Single<List<PermissionStats>> {
        return visitsDao.getAllVisits()
    }

    override fun increaseWordsInSentencesCount(count: Int): Completable {
        return visitsDao.increaseWordsInSentencesCount(dateUtilCompat.todayStart(), count)
    }

    override fun increaseTodayWordsCount(
        repeatedCount: Int,
        learnedCount: Int,
        trainedCount: Int,
        difficultCount: Int,
        sentencesCount: Int
    ): Completable {
        // getTodayVisit creates today's visit when it is absent, so the increments always have a
        // row to apply to.
        return getTodayVisit()
            .flatMapCompletable { todayVisit ->
                todayVisit.repeatedWordsCount += repeatedCount
                todayVisit.learnedWordsCount += learnedCount
                todayVisit.trainedWordsCount += trainedCount
                todayVisit.difficultWordsTrainedCount += difficultCount
                todayVisit.wordsInSentencesCount += sentencesCount
                // Any call marks a task finished, even when every added count is zero.
                todayVisit.atLeastOneTaskFinished = true

                // A goal counts as met once its count reaches it. For example, repeatWordsGoal 10
                // with 7 stored plus 3 added gives 10, which passes. Goals of 0 are met
                // immediately.
                if (todayVisit.repeatWordsGoal <= todayVisit.repeatedWordsCount &&
                    todayVisit.learnWordsGoal <= todayVisit.learnedWordsCount &&
                    todayVisit.trainWordsGoal <= todayVisit.trainedWordsCount &&
                    todayVisit.difficultWordsGoal <= todayVisit.difficultWordsTrainedCount &&
                    todayVisit.wordsInSentencesGoal <= todayVisit.wordsInSentencesCount
                ) {
                    // This method only ever sets the flag and never clears it.
                    todayVisit.areDailyTasksFinished = true
                }

                // The increments exist only on this in-memory object until saveVisit completes, so
                // two overlapping calls can both start from the same stored counts.
                saveVisit(todayVisit)
            }
    }

    override fun increaseTranslationPracticeFinished(count: Int): Completable {
        return visitsDao.increaseTranslationPracticeFinished(dateUtilCompat.todayStart(), count)
    }

    fun createVisitForDate(date: Date): Completable {
        // A new visit starts with areDailyTasksFinished false. Every other field takes the
        // PermissionStats defaults.
        return saveVisit(PermissionStats(date = date, areDailyTasksFinished = false))
    }

}
