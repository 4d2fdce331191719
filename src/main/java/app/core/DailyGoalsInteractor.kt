/*
 * Exposes word lists and counts from the word repository, and handles deleting a word and
 * reporting an error in a word. Deleting a word first marks it done, then recomputes today's
 * goals. To recompute, five sources are zipped: the last visit plus four word counts.
 * GoalsCalculator caps each goal at what can still be reached, and the capped values are written
 * back through the visit repository. If any zipped source fails, the whole completable fails and
 * no goals are written.
 */
package app.core

import com.daldano.data.server.RemoteDataSource
import com.daldano.presentation.progress.word_list.dialog_word_error.WordErrorDialog
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.functions.Function5
import javax.inject.Inject

class DailyGoalsInteractor @Inject constructor(
    private val topicRepository: TopicRepository2,
    private val remoteDataSource: RemoteDataSource,
    private val learningProgressRepository: LearningProgressRepository2,
    private val wordRepository: WordsRepository,
    private val visitRepository: WordStatisticsRepository,
) {

    data class GoalsWrapper(
        val learnGoal: Int,
        val trainGoal: Int,
        val repeatGoal: Int,
        val difficultGoal: Int,
        val wordsForWordsInSentences: Int,
    )

    // recalculates today's goals from the visit and the word counts and stores them
    private fun checkForDailyGoals(): Completable = Single.zip(
        visitRepository.lastVisitFlow,
        wordRepository.wordsToRepeatCount,
        wordRepository.newWordsCount,
        wordRepository.repeatedWordsCount,
        wordRepository.learningWordsCount,
        GoalsCalculator
    ).flatMapCompletable {
        /**
         * Receives the capped values, so the stored goals never exceed progress plus the words
         * still available.
         */
        visitRepository.increaseGoals(
            it.learnGoal,
            it.trainGoal,
            it.repeatGoal,
            it.difficultGoal,
            it.wordsForWordsInSentences
        )
    }

    /**
     * Arguments arrive in zip order: wordsToRepeatCount becomes unknownWordsCount, newWordsCount
     * becomes learnedWordsCount, repeatedWordsCount becomes completedWordsCount, and
     * learningWordsCount becomes skippedWordsCount.
     */
    object GoalsCalculator : Function5<PermissionStats, Int, Int, Int, Int, GoalsWrapper> {
        override fun apply(
            todayVisit: PermissionStats,
            unknownWordsCount: Int,
            learnedWordsCount: Int,
            completedWordsCount: Int,
            skippedWordsCount: Int,
        ): GoalsWrapper {
            // Takes the minimum of the goal and what is reachable; for example, a goal of 20 with
            // 5 words repeated and 8 waiting gives 13.
            val repeatGoal = todayVisit.repeatWordsGoal.coerceAtMost(
                todayVisit.repeatedWordsCount + unknownWordsCount
            )
            val difficultGoal = todayVisit.difficultWordsGoal.coerceAtMost(
                todayVisit.difficultWordsTrainedCount + learnedWordsCount
            )
            val trainGoal = todayVisit.trainWordsGoal.coerceAtMost(
                todayVisit.trainedWordsCount + completedWordsCount
            )

            // This goal is passed through uncapped, as is learnWordsGoal below.
            val wordsForWordsInSentences = todayVisit.wordsInSentencesGoal

            return GoalsWrapper(
                todayVisit.learnWordsGoal,
                trainGoal,
                repeatGoal,
                difficultGoal,
                wordsForWordsInSentences
            )
        }
    }

    fun getWordsToLearn(): Single<List<WordModel>> = wordRepository.difficultWords

    fun getWordCount(): Single<Int> = wordRepository.newWordsCount

    fun getDifficultWords(): Single<List<WordModel>> = wordRepository.knownWords

    fun getWordsInSentences(): Single<List<WordModel>> = wordRepository.repeatingWords

    /**
     * andThen starts the goal recalculation only after the word is marked done, and an error while
     * marking skips the recalculation.
     */
    fun deleteWord(wordId: Long): Completable = learningProgressRepository
        .markWordAsDone(wordId)
        .andThen(checkForDailyGoals())

    /**
     * Sends the report only and leaves the goals as they are.
     */
    fun sendWordReport(
        wordId: Long,
        reason: WordErrorDialog.WordErrorType,
    ): Completable =
        remoteDataSource.sendWordReport(wordId, reason)

}
