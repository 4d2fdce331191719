package app.core

import java.util.Date
import io.reactivex.Completable
import io.reactivex.Single

/**
 * Every read is exposed as a Single and every change as a Completable, so nothing happens until a
 * caller subscribes.
 */
interface WordStatisticsRepository {
    val repeatGoal: Single<Int>

    val trainGoal: Single<Int>

    val difficultGoal: Single<Int>

    val wordsInSentencesGoal: Single<Int>

    val learnGoal: Single<Int>

    val translationPracticeFinished: Single<Int>

    val todayWordsCount: Single<Int>

    val repeatedWordsCount: Single<Int>

    val trainedWordsCount: Single<Int>

    val difficultWordsCount: Single<Int>

    val learnedWordsCount: Single<Int>

    val wordsInSentencesCount: Single<Int>

    val isGoalReached: Single<Boolean>

    val translationPracticeCount: Single<Int>

    val visitsFlow: Single<List<PermissionStats>>

    val allVisits: Single<List<PermissionStats>>

    fun getVisitsBetween(from: Date, to: Date): Single<List<PermissionStats>>

    val currentVisit: Single<PermissionStats>

    /** True once a visit row for today exists. */
    fun hasTodayVisit(): Single<Boolean>

    val lastVisitFlow: Single<PermissionStats>

    val latestVisit: Single<PermissionStats>

    fun updateVisits(visits: List<PermissionStats>): Completable

    /**
     * Without an argument, the finished-practice count grows by one.
     */
    fun increaseTranslationPracticeFinished(count: Int = 1): Completable

    fun increaseGoals(
        learnGoal: Int,
        trainGoal: Int,
        repeatGoal: Int,
        difficultGoal: Int,
        wordsInSentencesGoal: Int,
    ): Completable

    fun resetTodayCount(): Completable

    /**
     * Every counter defaults to 0, so callers pass only the ones they increase.
     */
    fun increaseTodayWordsCount(
        repeatedWords: Int = 0,
        learnedWords: Int = 0,
        trainedWords: Int = 0,
        difficultWords: Int = 0,
        wordsInSentences: Int = 0,
    ): Completable

    fun increaseLearnedWordsCount(count: Int): Completable

    fun increaseTrainedWordsCount(count: Int): Completable

    fun increaseDifficultWordsCount(count: Int): Completable

    fun increaseWordsInSentencesCount(count: Int): Completable
}
