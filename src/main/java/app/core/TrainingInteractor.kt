/*
 * Picks words for a training, builds the exercises for them and records the result when the
 * training ends. getWordsForTraining supplies up to four repeated words and buildExercises turns
 * them into an ordered exercise list. onTrainingFinish loads the progress records for the trained
 * words and passes them to updateProgresses, which starts the repository updates, counters and
 * analytics. Most of those repository calls are subscribed without waiting, so their completion is
 * not awaited.
 */
package app.core

import com.daldano.domain.analytics.TrainingTaskPlace
import com.daldano.domain.analytics.AnalyticsFormatter
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class TrainingInteractor @Inject constructor(
    private val wordRepository: WordsRepository,
    private val analytics: AnalyticsManager,
    private val updateUserPropertiesUseCase: EventDataCollector,
    private val learningProgressRepository: LearningProgressRepository2,
    private val visitRepository: WordStatisticsRepository,
    private val amplitudeAnalytics: UserPropertiesTracker,
    appPreferences: PreferenceStore,
    debugUseCase: DebugSettingsViewModel
) : ExerciseGenerator(wordRepository, debugUseCase, appPreferences) {

    /**
     * Reads the last visit on an IO thread and sends the training-finished event on the main
     * thread; errors are only printed.
     */
    fun trackTrainFinish(place: TrainingTaskPlace, trainingModel: TrainingModel) {
        visitRepository.lastVisitFlow.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ todayVisit: PermissionStats ->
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
            }) { throwable: Throwable -> throwable.printStackTrace() }
    }


    /**
     * Blocks the calling thread until the count of days with a finished task arrives.
     */
    fun trackTodayVisit() {
        amplitudeAnalytics.updateCompletedDays(
            totalCompletedDays = visitRepository.daysWithTaskFinishedCount.blockingGet()
        )
    }

    /**
     * Keeps the first four words; shorter lists pass through unchanged.
     */
    object WordListTrimmer : Function<List<WordModel>, List<WordModel>> {
        override fun apply(list: List<WordModel>) = list.take(4)
    }

    /**
     * Builds the list eagerly at call time, not at subscription, by blocking on each generator in
     * a fixed order. The order is choice to English, choice from English, three-option listening
     * if enabled, constructor, four-option listening if enabled, and speaking if pronouncing is
     * enabled. The finished list is then wrapped in Single.just.
     */
    fun buildExercises(words: List<WordModel>): Single<List<TrainingState>> = ArrayList<TrainingState>().apply {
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
    }.let { Single.just(it) }

    fun getWordsForTraining(): Single<List<WordModel>> {
        return wordRepository.repeatedWords
            .map(WordListTrimmer)
    }

    private fun updateProgresses(
        progresses: List<LearningProgressModel>,
        trainingModel: TrainingModel,
        place: TrainingTaskPlace
    ) {
        trainingModel.missedTasks.forEach { trainingState ->
            val progress = progresses.first { it.wordId == trainingState.word.id }
            learningProgressRepository.updateErrorForExercise(progress, trainingState.type)
                .subscribe()
        }

        trainingModel.successTasks.forEach { trainingState ->
            val progress = progresses.first { it.wordId == trainingState.word.id }
            learningProgressRepository.updateProgressForExercise(
                progress,
                trainingState.type,
                false
            )
                .subscribe()
        }

        // Every loaded progress gets a fast-boost update, whatever the exercise results were.
        progresses.forEach { progress ->
            learningProgressRepository.updateFastBoostProgress(progress)
                .subscribe()
        }
        // A training without a missed exercise counts as one without mistakes.
        if (trainingModel.missedTasks.isEmpty()) {
            visitRepository.increaseLearningsWithoutMistakes().subscribe()
        }
        // Adds a fixed four words, matching the four-word limit of WordListTrimmer, not the number
        // of words actually trained.
        visitRepository.increaseTodayWordsCount(
            trainedWords = 4
        ).subscribe()
        updateUserPropertiesUseCase.requestEvent()
        trackTodayVisit()
        trackTrainFinish(place, trainingModel)
    }

    fun onTrainingFinish(
        place: TrainingTaskPlace,
        trainingModel: TrainingModel
    ): Completable {
        // updateProgresses runs inside map, so its side effects start only when the returned
        // Completable is subscribed; ignoreElement drops the Unit result.
        return learningProgressRepository.getProgressesForIds(trainingModel.wordIds)
            .map { progresses: List<LearningProgressModel> ->
                updateProgresses(progresses, trainingModel, place)
                return@map
            }.ignoreElement()
    }
}
