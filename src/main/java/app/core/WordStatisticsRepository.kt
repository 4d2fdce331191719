/*
 * Reactive store of learning statistics, covering counters, goal status and daily visit records.
 * Each read is an RxJava Single and each change a Completable, so nothing runs until a caller
 * subscribes, and callers can chain reads and updates into one stream.
 */
package app.core

import java.util.Date
import io.reactivex.Completable
import io.reactivex.Single

interface WordStatisticsRepository {
    val goalsReachedCount: Single<Int>

    val learningsWithoutMistakesCount: Single<Int>

    val sentencesTrainedExtraCount: Single<Int>

    val sentencesTrainedCount: Single<Int>

    val learnedOverGoalCount: Single<Int>

    val daysWithTaskFinishedCount: Single<Int>

    val repeatedWordsCount: Single<Int>

    val dailyTasksFinishedCount: Single<Int>

    val learnedWordsWithoutMistakesCount: Single<Int>

    val problemWordsHealedCount: Single<Int>

    val learnedWordsQuarter: Single<Int>

    val translationPracticeFinishedCount: Single<Int>

    val isGoalReached: Single<Boolean>

    val visitsCount: Single<Int>

    val dailyTasksFinishedVisits: Single<List<PermissionStats>>

    val allVisits: Single<List<PermissionStats>>

    fun getVisitsBetween(from: Date, to: Date): Single<List<PermissionStats>>

    val lastActiveVisit: Single<PermissionStats>

    /** True once a visit row for today exists. */
    fun hasTodayVisit(): Single<Boolean>

    val lastVisitFlow: Single<PermissionStats>

    val latestVisit: Single<PermissionStats>

    /**
     * Writes back the given visit records as one Completable.
     */
    fun updateVisits(visits: List<PermissionStats>): Completable

    /**
     * Adds one finished translation practice unless another count is given.
     */
    fun increaseTranslationPracticeFinished(count: Int = 1): Completable

    /**
     * Takes one amount for each of the five goal kinds, all required.
     */
    fun increaseGoals(
        learnGoal: Int,
        trainGoal: Int,
        repeatGoal: Int,
        difficultGoal: Int,
        wordsInSentencesGoal: Int,
    ): Completable

    fun increaseLearningsWithoutMistakes(): Completable

    /**
     * Every counter defaults to zero, so callers pass only the kinds they changed. For example,
     * learnedWords = 3 adds only to learned words.
     */
    fun increaseTodayWordsCount(
        repeatedWords: Int = 0,
        learnedWords: Int = 0,
        trainedWords: Int = 0,
        difficultWords: Int = 0,
        wordsInSentences: Int = 0,
    ): Completable

    fun increaseProblemWordsHealedCount(count: Int): Completable

    fun increaseSentencesTrainedCount(count: Int): Completable

    fun increaseLearnedWordsWithoutMistakes(count: Int): Completable

    fun increaseSentencesTrainedExtraCount(count: Int): Completable
}
