/*
 * Loads the words for a training session in repeating, known or topic mode, splits them into
 * phases of 20 words, and records the results after each phase. Callers set a mode flag, plus
 * topicId or wordListType where needed, and then call loadAllWordsForTraining, which resets
 * answers and the phase counter. getCurrentWords then serves the current chunk. onTrainingFinish
 * stores that phase's exercises and updates learning progress for the successful words. It also
 * raises the daily counts and user properties, advances currentIteration and sends a finish
 * analytics event.
 */
package app.core

import com.daldano.domain.analytics.AnalyticsFormatter
import com.daldano.domain.analytics.TrainingTaskPlace
import com.daldano.presentation.progress.word_list.WordListType
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import io.reactivex.Single
import javax.inject.Inject

/**
 * Scoped as a singleton, so mode flags, answers and counters carry over between sessions until
 * loadAllWordsForTraining resets them.
 */
@javax.inject.Singleton
class TrainingPresenter2 @Inject constructor(
    private val visitRepository: WordStatisticsRepository,
    private val learningProgressRepository: LearningProgressRepository2,
    private val wordRepository: WordsRepository,
    private val analytics: AnalyticsManager,
    private val amplitudeAnalytics: UserPropertiesTracker,
    appPreferences: PreferenceStore,
    debugUseCase: DebugSettingsViewModel
) : ExerciseGenerator(wordRepository, debugUseCase, appPreferences) {

    /**
     * Number of 20-word chunks in allWordsForTraining; in known mode it is compared with
     * currentIteration to choose the finish event.
     */
    var phaseCount = 0
    /**
     * Zero-based index of the phase that getCurrentWords serves; onTrainingFinish advances it by
     * one for each finished phase.
     */
    var currentIteration = 0

    // Repeating mode
    var isRepeatingMode = false

    // Topic mode
    var isTopicMode = false
    var topicId = 0L

    // Known mode
    var isKnownMode = false
    /**
     * Chooses the list loaded in known mode and names that list in the known-mode analytics
     * events.
     */
    var wordListType: WordListType? = null

    var allWordsForTraining = listOf<WordModel>()

    //region Training

    val answers = arrayListOf<TrainingState>()

    /**
     * Counts across every phase since the last load, because answers grows with each phase and is
     * cleared only on reload.
     */
    val countCorrectAnswers: Int
        get() = answers.count { it.answer == AnswerState.CORRECT }

    val countWrongAnswers: Int
        get() = answers.count { it.answer == AnswerState.WRONG }

    // Words are trained in phases of 20; returns the words of the current phase
    fun getCurrentWords(): Single<List<WordModel>> = Single.just(allWordsForTraining.chunked(20)[currentIteration])

    /**
     * Mode precedence is repeating, then known, then topic. With no mode set the list is empty and
     * phaseCount becomes 0. Known mode requires wordListType to be non-null.
     */
    fun loadAllWordsForTraining(): Completable {
        // Clearing here starts a new session, so counts from the previous session are not carried
        // into it.
        answers.clear()
        val words = when {
            isRepeatingMode -> loadWordsByType(WordListType.REPEATING)
            isKnownMode -> loadWordsByType(wordListType!!)
            isTopicMode -> getLearningProgressWords(topicId)
            else -> Single.just(emptyList())
        }

        // The list is stored and the counters are reset only when the returned Completable is
        // subscribed and the words Single succeeds.
        return words.map {
            allWordsForTraining = it
            currentIteration = 0
            // For example, 45 words chunk into 20, 20 and 5, giving phaseCount 3.
            phaseCount = allWordsForTraining.chunked(20).size
        }.ignoreElement()
    }

    fun loadProgresses(words: List<WordModel>): Single<List<TrainingState>> {
        return getRepeating(words)
    }

    fun onTrainingFinish(place: TrainingTaskPlace, trainingModel: TrainingModel): Completable {
        return learningProgressRepository.getProgressesForIds(trainingModel.wordIds)
            .map { progresses ->
                answers.addAll(trainingModel.allExercises)
                trainingModel.successTasks.forEach { i ->
                    val progress = progresses.first { it.wordId == i.word.id }
                    // Repeating and topic modes update every successful word; known mode updates
                    // only words that isLearned accepts.
                    if (isRepeatingMode || (isKnownMode && isLearned(progress)) || isTopicMode) {
                        // The update is started here but its completion is not awaited.
                        learningProgressRepository.updateProgressForExercise(progress, ExerciseType.CHOICE_OF_TWO, true).subscribe()
                    }
                }
                visitRepository.increaseTodayWordsCount(trainingModel.words.size).subscribe()

                // blockingGet waits, on whichever thread runs this map, for the daily
                // finished-task count, which is then sent as the repeated-words user property.
                visitRepository.dailyTasksFinishedCount.blockingGet().let {
                    updateRepeatingCount(it)
                }

                // This must increment before trackRepeatFinish. After the last of 3 phases it
                // equals phaseCount 3, which selects the finish-all event.
                currentIteration++
                sendAmplitudeRepeatCount()
                trackRepeatFinish(place, trainingModel)
            }
            .ignoreElement()
    }

    private fun isLearned(learningProgress: LearningProgressModel): Boolean {
        // A null learnedDate counts as 0, so a word counts as learned only if it is marked known
        // or has a positive learned time.
        return (learningProgress.isMarkedAsKnown ||
                (learningProgress.learnedDate?.time ?: 0) > 0)
    }


    private fun trackRepeatFinish(
        place: TrainingTaskPlace,
        trainingModel: TrainingModel
    ) {
        // Each emission of lastVisitFlow sends one event; the work is subscribed on io, the event
        // is tracked on the main thread, and errors are printed by ErrorLogger.
        visitRepository.lastVisitFlow
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                if (isKnownMode) {
                    /*When the session is finished, an analytics event is sent.
                    The event is a bit different if it is more repeat or last repeat.*/
                    if (phaseCount == currentIteration) {
                        analytics.trackEvent(
                            StatisticsFinishTrainAllEvent(
                                AnalyticsFormatter.wordListTypeToString(
                                    wordListType!!
                                )
                            )
                        )
                    } else {
                        analytics
                            .trackEvent(
                                StatisticsFinishTrainMoreEvent(
                                    AnalyticsFormatter
                                        .wordListTypeToString(wordListType!!)
                                )
                            )
                    }
                } else {
                    // Other modes report the day's repeated word count and this phase's word
                    // count. They also report the goal state, computed from repeatedWordsCount
                    // against repeatWordsGoal.
                    analytics.trackEvent(
                        TrainingTaskFinishEvent(
                            place,
                            it.repeatedWordsCount,
                            trainingModel.words.size,
                            AnalyticsFormatter.goalState(it.repeatedWordsCount, it.repeatWordsGoal)
                        )
                    )
                }
            }, ErrorLogger())
    }



    private fun sendAmplitudeRepeatCount() {
        // Blocks the calling thread until the count of days with a finished task arrives.
        val translationsPractices =
            visitRepository.daysWithTaskFinishedCount.blockingGet()
        amplitudeAnalytics.updateCompletedDays(
            totalCompletedDays = translationsPractices
        )
    }

    private fun updateRepeatingCount(it: Int) {
        amplitudeAnalytics.updateWordsRepeatedCount(it)
    }

    private fun loadWordsByType(type: WordListType): Single<List<WordModel>> {
        // The when is exhaustive over WordListType, so any new enum value must get a branch here.
        return when (type) {
            WordListType.KNOWN -> {
                wordRepository.repeatingWords
            }
            WordListType.REPEATING -> {
                wordRepository.knownWords
            }
            // error() throws IllegalStateException at call time, before any Single is returned to
            // loadAllWordsForTraining.
            WordListType.DIFFICULT -> error("no support for difficult word list")
        }
    }

    private fun getLearningProgressWords(topicId: Long): Single<List<WordModel>> {
        // Loads the topic's words, then keeps only those that have a learning progress record.
        return wordRepository.getTopicWords(topicId)
            .flatMap { words ->
                learningProgressRepository.getProgressByIds(words.map { it.id })
                    .map(WordsFilter(words))
            }
    }

    //endregion

    companion object;
}
