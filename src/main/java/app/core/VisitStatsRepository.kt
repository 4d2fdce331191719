/*
 * Keeps one visit record per day through VisitDao, keyed by the day start that DateUtils reports
 * for today. Most reads pass straight to the DAO, and the count and sum getters turn any query
 * error into 0. Writes to today's record either call a DAO update keyed by todayStart or, in
 * increaseTodayWordsCount, load the visit, change it in memory and save it whole. When today's
 * record cannot be read, lastVisitFlow and increaseGoals create it and then run themselves again.
 */
package app.core

import java.util.Date
import io.reactivex.Completable
import io.reactivex.Single
import javax.inject.Inject

class VisitStatsRepository @Inject constructor(
    private val visitsDao: VisitDao,
    private val dateUtilCompat: DateUtils
) : WordStatisticsRepository {

    override val dailyTasksFinishedVisits: Single<List<PermissionStats>> get() {
        return visitsDao.getDailyTasksFinishedVisits()
    }

    override val lastVisitFlow: Single<PermissionStats> get() {
        // Any error from the lookup is treated as a missing record: a visit for todayStart is
        // saved, then the getter is read again, which builds a fresh lookup chain.
        return getVisit(dateUtilCompat.todayStart())
            .onErrorResumeNext { createVisitForDate(dateUtilCompat.todayStart()).andThen(lastVisitFlow) }
    }

    override val lastActiveVisit: Single<PermissionStats> get() {
        return visitsDao.getLastActiveVisit()
    }

    override val latestVisit: Single<PermissionStats> get() {
        return visitsDao.getLatestVisit()
    }

    /**
     * Falling back to 0 lets a failed aggregate query read as zero instead of ending the stream
     * with an error; the other count and sum getters below follow the same rule.
     */
    override val goalsReachedCount: Single<Int> get() {
        return visitsDao.countGoalsReached().onErrorReturn { 0 }
    }

    override val learnedWordsWithoutMistakesCount: Single<Int> get() {
        return visitsDao.sumLearnedWordsWithoutMistakes().onErrorReturn { 0 }
    }

    override val dailyTasksFinishedCount: Single<Int> get() {
        return visitsDao.countDailyTasksFinished().onErrorReturn { 0 }
    }

    override val learnedOverGoalCount: Single<Int> get() {
        return visitsDao.sumLearnedOverGoal().onErrorReturn { 0 }
    }

    override val translationPracticeFinishedCount: Single<Int> get() {
        return visitsDao.sumTranslationPracticeFinished().onErrorReturn { 0 }
    }

    override val problemWordsHealedCount: Single<Int> get() {
        return visitsDao.sumProblemWordsHealedCount().onErrorReturn { 0 }
    }

    override val visitsCount: Single<Int> get() {
        return visitsDao.countVisits().onErrorReturn { 0 }
    }

    override val daysWithTaskFinishedCount: Single<Int> get() {
        return visitsDao.countAtLeastOneTaskFinished().onErrorReturn { 0 }
    }

    /**
     * Any lookup error, not only a missing record, yields false.
     */
    override fun hasTodayVisit(): Single<Boolean> {
        // true when a visit for today exists
        return getVisit(dateUtilCompat.todayStart())
            .map { true }
            .onErrorReturn { false }
    }

    override val learnedWordsQuarter: Single<Int> get() {
        return visitsDao.sumLearnedWordsQuarter().onErrorReturn { 0 }
    }

    override val repeatedWordsCount: Single<Int> get() {
        return visitsDao.sumRepeatedWordsCount().onErrorReturn { 0 }
    }

    override val sentencesTrainedCount: Single<Int> get() {
        return visitsDao.sumSentencesTrainedCount().onErrorReturn { 0 }
    }

    override val sentencesTrainedExtraCount: Single<Int> get() {
        return visitsDao.sumSentencesTrainedExtraCount().onErrorReturn { 0 }
    }

    override val learningsWithoutMistakesCount: Single<Int> get() {
        return visitsDao.sumLearningsWithoutMistakes().onErrorReturn { 0 }
    }

    /** Today's visit has all its daily tasks finished. */
    override val isGoalReached: Single<Boolean> get() = lastVisitFlow.map { it.areDailyTasksFinished == true }

    /**
     * Updates an existing record, while updateVisits inserts a whole list through insertAll.
     */
    fun saveVisit(visitModel: PermissionStats): Completable {
        return visitsDao.updateVisit(visitModel)
    }

    fun getVisit(date: Date): Single<PermissionStats> {
        return visitsDao.getVisitByDate(date)
    }

    override fun updateVisits(visits: List<PermissionStats>): Completable {
        return visitsDao.insertAll(visits)
    }

    fun saveGoalsForDate(
        date: Date,
        learnGoal: Int,
        trainGoal: Int,
        repeatGoal: Int,
        difficultGoal: Int,
        wordsInSentencesGoal: Int
    ): Completable {
        // The visit is loaded first only so that a missing record makes this Completable fail; its
        // value is unused, since updateGoals is keyed by date.
        return getVisit(date).flatMapCompletable { visitsDao.updateGoals(
            date,
            learnGoal,
            trainGoal,
            repeatGoal,
            difficultGoal,
            wordsInSentencesGoal
        ) }
    }

    override fun increaseGoals(
        learnGoal: Int,
        trainGoal: Int,
        repeatGoal: Int,
        difficultGoal: Int,
        wordsInSentencesGoal: Int
    ): Completable {
        // The five values go to updateGoals for today unchanged.
        return saveGoalsForDate(
            dateUtilCompat.todayStart(),
            learnGoal,
            trainGoal,
            repeatGoal,
            difficultGoal,
            wordsInSentencesGoal
        ).onErrorResumeNext {
            // On any failure, today's visit is created and the whole call is repeated, so the
            // second attempt finds a record to update.
            createVisitForDate(dateUtilCompat.todayStart())
                .andThen(increaseGoals(learnGoal, trainGoal, repeatGoal, difficultGoal, wordsInSentencesGoal))
        }
    }

    /**
     * These counters are changed through a DAO call keyed by todayStart, without the
     * create-if-missing step that lastVisitFlow provides.
     */
    override fun increaseProblemWordsHealedCount(count: Int): Completable {
        return visitsDao.addProblemWordsHealed(dateUtilCompat.todayStart(), count)
    }

    override fun increaseSentencesTrainedCount(count: Int): Completable {
        return visitsDao.addSentencesTrained(dateUtilCompat.todayStart(), count)
    }

    override fun increaseLearnedWordsWithoutMistakes(count: Int): Completable {
        return visitsDao.addLearnedWithoutMistakes(dateUtilCompat.todayStart(), count)
    }

    override fun increaseLearningsWithoutMistakes(): Completable {
        return visitsDao.incrementLearningsWithoutMistakes(dateUtilCompat.todayStart())
    }

    override fun getVisitsBetween(from: Date, to: Date): Single<List<PermissionStats>> {
        return visitsDao.getVisitsBetween(from, to)
    }

    override val allVisits: Single<List<PermissionStats>> get() {
        return visitsDao.getAllVisits()
    }

    override fun increaseSentencesTrainedExtraCount(count: Int): Completable {
        return visitsDao.updateSentencesTrainedExtraCount(dateUtilCompat.todayStart(), count)
    }

    override fun increaseTodayWordsCount(
        repeatedWords: Int,
        learnedWords: Int,
        trainedWords: Int,
        difficultWords: Int,
        wordsInSentences: Int
    ): Completable {
        // lastVisitFlow creates today's visit when it is absent, so the increments always have a
        // row to apply to.
        return lastVisitFlow
            .flatMapCompletable { todayVisit ->
                todayVisit.repeatedWordsCount += repeatedWords
                todayVisit.learnedWordsCount += learnedWords
                todayVisit.trainedWordsCount += trainedWords
                todayVisit.difficultWordsTrainedCount += difficultWords
                todayVisit.wordsInSentencesCount += wordsInSentences
                // Set even when every increment is zero.
                todayVisit.atLeastOneTaskFinished = true

                // All five goals must be met for the flag to be set; for example, a repeat goal of
                // 10 with a count of 8 plus 3 gives 11, which passes if the other four also pass.
                // The flag is only ever set here, never cleared.
                if (todayVisit.repeatWordsGoal <= todayVisit.repeatedWordsCount &&
                    todayVisit.learnWordsGoal <= todayVisit.learnedWordsCount &&
                    todayVisit.trainWordsGoal <= todayVisit.trainedWordsCount &&
                    todayVisit.difficultWordsGoal <= todayVisit.difficultWordsTrainedCount &&
                    todayVisit.wordsInSentencesGoal <= todayVisit.wordsInSentencesCount
                ) {
                    todayVisit.areDailyTasksFinished = true
                }

                // The whole changed object is written back through updateVisit.
                saveVisit(todayVisit)
            }
    }

    override fun increaseTranslationPracticeFinished(count: Int): Completable {
        return visitsDao.updateTranslationPracticeFinished(dateUtilCompat.todayStart(), count)
    }

    /**
     * Only the date and a false finished flag are given; the other fields take the PermissionStats
     * defaults.
     */
    fun createVisitForDate(date: Date): Completable {
        return saveVisit(PermissionStats(date = date, areDailyTasksFinished = false))
    }

}
