/*
 * Builds the exercise list for a training session from its words, and applies the session's
 * results afterwards. After a session it writes per-word progress and visit counters, then reports
 * analytics and may grant a reward. Nearly every repository call blocks with `blockingGet` or
 * `blockingAwait`, so the work runs on whichever thread subscribes to the returned Single or
 * Completable. The one exception is `trackTrainFinish`, which subscribes on the io scheduler and
 * observes on the main thread.
 */
package app.core

import javax.inject.Inject
import com.daldano.domain.analytics.AnalyticsFormatter
import com.daldano.domain.analytics.TrainingTaskPlace
import io.reactivex.functions.Function
import io.reactivex.Single
import io.reactivex.Completable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers

class TrainingSessionUseCase @Inject constructor(
    private val visitRepository: WordStatisticsRepository,
    private val analytics: AnalyticsManager,
    private val updateUserPropertiesUseCase: EventDataCollector,
    private val wordRepository: WordsRepository,
    private val learningProgressRepository: LearningProgressRepository2,
    appPreferences: PreferenceStore,
    debugUseCase: DebugSettingsViewModel,
    private val rewardUseCase: RewardManager,
    private val amplitudeAnalytics: UserPropertiesTracker
) :
    ExerciseGenerator(wordRepository, debugUseCase, appPreferences) {

    /**
     * Tasks are added in a fixed order: choice of four to English, choice of four from English,
     * choice of three listening, constructor, choice of four listening, then speaking. The
     * listening and speaking groups appear only when their flags are set. Each getter is blocked
     * on in turn.
     */
    private fun collectTrainingTasks(words: List<WordModel>): List<TrainingState> {
        return mutableListOf<TrainingState>()
            .apply {
                addAll(getChoiceOfFourToEnglish(words).blockingGet())
                addAll(getChoiceOfFourFromEnglish(words).blockingGet())
                if (isListeningEnabled) {
                    addAll(getChoiceOfThreeListening(words).blockingGet())
                }
                addAll(getConstructor(words).blockingGet())
                if (isListeningEnabled) {
                    addAll(getChoiceOfFourListening(words).blockingGet())
                }
                if (isPronouncingEnabled) {
                    addAll(getSpeaking(words).blockingGet())
                }
            }
    }

    /**
     * `FirstFourWords` keeps at most four repeated words, so a shorter list passes through whole
     * and an empty list stays empty.
     */
    fun getIntensiveTrainingWords(): Single<List<WordModel>> {
        return wordRepository.repeatedWords
            .map(FirstFourWords)
    }

    fun onTrainingFinish(
        place: TrainingTaskPlace,
        trainingModel: TrainingModel
    ): Completable {
        // `processLesson` runs inside `map`, so any exception from its blocking calls or from
        // `first` becomes this Completable's error. `ignoreElement` drops the Unit result.
        return learningProgressRepository
            .getProgressesForIds(trainingModel.wordIds)
            .map { processLesson(place, trainingModel, it) }
            .ignoreElement()
    }

    private fun processLesson(
        place: TrainingTaskPlace,
        model: TrainingModel,
        progresses: List<LearningProgressModel>
    ) {
        val words = model.successTasks
        val missed = model.missedTasks
        // `first` throws when no fetched progress matches a task's word id. Missed tasks are
        // applied before successful ones, so a word in both lists gets its error update first.
        missed.forEach { missedWord ->
            progresses.first { it.wordId == missedWord.word.id }
                .run {
                    learningProgressRepository.updateErrorForExercise(
                        this, missedWord.type
                    ).blockingAwait()
                }
        }
        words.forEach { successWord ->
            progresses.first { it.wordId == successWord.word.id }
                .run {
                    learningProgressRepository.updateProgressForExercise(
                        this, successWord.type, false
                    ).blockingAwait()
                }
        }
        // Fast boost progress is updated for every fetched progress, whatever its task outcome.
        progresses.forEach { progress ->
            learningProgressRepository
                .updateFastBoostProgress(progress)
                .blockingAwait()
        }
        // A lesson is counted as mistake-free only when the missed list is empty.
        if (missed.isEmpty()) {
            visitRepository.increaseLearningsWithoutMistakes().blockingAwait()
        }
        // Every finished training counts four words for today's visit
        visitRepository
            .increaseTodayWordsCount(trainedWords = 4)
            .blockingAwait()
        // The steps in `also` run after `requestEvent`, in this order: completed days, the finish
        // event, then the possible reward.
        updateUserPropertiesUseCase.requestEvent().also {
            sendAmplitudeEvent()
            trackTrainFinish(place, model)
            // The goal check follows the four-word increase above, so this session's words count
            // toward the goal. The balance grows only when that holds during a cashback period.
            if (rewardUseCase.isCashbackPeriod() && visitRepository.isGoalReached.blockingGet()) {
                rewardUseCase.increaseBalance().blockingAwait()
            }
        }
    }

    private fun trackTrainFinish(
        place: TrainingTaskPlace,
        trainingModel: TrainingModel
    ) {
        // Every visit the flow emits produces one TrainingFinishedEvent built from that visit's
        // counts. Errors go to `ErrorLogger`, which prints the stack trace.
        visitRepository
            .lastVisitFlow
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                Consumer { todayVisit ->
                    analytics.trackEvent(
                        TrainingFinishedEvent(
                            place = place,
                            totalWords = todayVisit.trainedWordsCount,
                            mistakesCount = trainingModel.missedTaskCount,
                            hintsCount = trainingModel.getHintsCount(),
                            isFinal = AnalyticsFormatter.goalState(
                                todayVisit.trainedWordsCount,
                                todayVisit.trainWordsGoal
                            )
                        )
                    )
                },
                ErrorLogger
            )
    }

    /**
     * Blocks the caller until the days-with-task-finished count arrives.
     */
    private fun sendAmplitudeEvent() {
        amplitudeAnalytics.updateCompletedDays(
            totalCompletedDays = visitRepository.daysWithTaskFinishedCount.blockingGet(),
        )
    }

    fun getTrainingTasks(words: List<WordModel>): Single<List<TrainingState>> {
        // `fromCallable` defers building until subscription, so the blocking getters run on the
        // subscriber's scheduler. Any exception they throw is delivered as the Single's error.
        return Single.fromCallable {
            collectTrainingTasks(words)
        }
    }

    private object FirstFourWords : Function<List<WordModel>, List<WordModel>> {
        override fun apply(it: List<WordModel>) = it.take(4)
    }

    private object ErrorLogger : Consumer<Throwable> {
        override fun accept(it: Throwable) = it.printStackTrace()
    }

}
