/*
 * Builds the exercise list for a set of words and, once a training ends, writes learning progress
 * and visit statistics and reports analytics. loadExercises asks the base generator for each
 * exercise group in a fixed order, skipping listening and speaking groups by flags.
 * onTrainingFinish loads the progress records of the trained words and passes them to
 * TrainingFinishHandler, which fires the repository updates, clears the saved selection, pushes
 * user properties and tracks the finish event.
 */
package app.core

import javax.inject.Inject
import com.daldano.domain.analytics.AnalyticsFormatter
import com.daldano.domain.analytics.TrainingTaskPlace
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

class TrainingPresenter3 @Inject constructor(
    val wordRepository: WordsRepository,
    val learningProgressRepository: LearningProgressRepository2,
    val visitRepository: WordStatisticsRepository,
    val topicRepository: TopicRepository2,
    val analytics: AnalyticsManager,
    val updateUserPropertiesUseCase: EventDataCollector,
    val wordSelectingUseCase: WordSelectionRepository,
    val appPreferences: PreferenceStore,
    val debugUseCase: DebugSettingsViewModel,
    val amplitudeAnalytics: UserPropertiesTracker
) : ExerciseGenerator(wordRepository, debugUseCase, appPreferences) {

    /**
     * Each generator is awaited with blockingGet on the calling thread, so the work happens before
     * the Single is returned. With listening off and pronouncing on, the list holds
     * four-to-English, four-from-English, constructor and speaking tasks, in that order.
     */
    fun loadExercises(words: List<WordModel>): Single<List<TrainingState>> {
        val tasks = mutableListOf<TrainingState>()
        tasks += getChoiceOfFourToEnglish(words).blockingGet()
        tasks += getChoiceOfFourFromEnglish(words).blockingGet()
        if (isListeningEnabled) tasks += getChoiceOfThreeListening(words).blockingGet()
        tasks += getConstructor(words).blockingGet()
        if (isListeningEnabled) tasks += getChoiceOfFourListening(words).blockingGet()
        if (isPronouncingEnabled) tasks += getSpeaking(words).blockingGet()
        return Single.just(tasks)
    }

    fun loadSelectedWords(): Single<List<WordModel>> {
        // Reads the words whose ids are stored in the saved selection.
        return wordRepository.getWordsByIds(wordSelectingUseCase.getSavedSelection().selectedWordIds)
    }

    fun onTrainingFinish(place: TrainingTaskPlace, trainingModel: TrainingModel): Completable {
        // The handler maps the progress list to Unit and ignoreElement drops it, so the
        // Completable completes once the handler returns, or fails if loading or the handler
        // throws.
        return this.learningProgressRepository.getProgressesForIds(trainingModel.wordIds)
            .map(TrainingFinishHandler(trainingModel, this, place))
            .ignoreElement()
    }

    private class TrainingFinishHandler(
        private val trainingModel: TrainingModel,
        private val presenter: TrainingPresenter3,
        private val place: TrainingTaskPlace
    ) : Function<List<LearningProgressModel>, Unit> {
        override fun apply(progresses: List<LearningProgressModel>) {
            val correctWords = trainingModel.successTasks
            val incorrectWords = trainingModel.missedTasks

            incorrectWords.forEach { task ->
                val wordProgress = progresses.first { it.wordId == task.word.id }
                // The update is subscribed without being awaited, so the finish Completable does
                // not wait for it or see its errors.
                presenter.learningProgressRepository.updateErrorForExercise(wordProgress, task.type).subscribe()
            }

            correctWords.forEach { task ->
                val wordProgress = progresses.first { it.wordId == task.word.id }
                // Passing clearError = true resets the error state of an exercise type that was
                // answered correctly.
                presenter.learningProgressRepository.updateProgressForExercise(wordProgress, task.type, clearError = true).subscribe()
            }

            // Every loaded word gets its intensity updated, whether its tasks were right or wrong.
            for (progress in progresses) {
                presenter.learningProgressRepository.updateIntensityProgress(progress).subscribe()
            }

            // A training without a wrong answer counts as one more learning without mistakes.
            if (trainingModel.missedTaskCount == 0) {
                presenter.visitRepository.increaseLearningsWithoutMistakes().subscribe()
            }

            presenter.visitRepository.increaseLearnedWordsWithoutMistakes(trainingModel.wordsWithoutMistakesCount).subscribe()
            // Only the second argument is passed, the rest keep their defaults
            presenter.visitRepository.increaseTodayWordsCount(learnedWords = trainingModel.words.size).subscribe()
            presenter.updateUserPropertiesUseCase.requestEvent()
            presenter.wordSelectingUseCase.resetSavedSelection()
            presenter.logWordsCount()
            presenter.logVisits()
            // blockingGet waits for the count on the thread running the handler.
            presenter.logMistakesCount(presenter.visitRepository.learnedWordsWithoutMistakesCount.blockingGet())
            presenter.trackLearnFinish(place, trainingModel)
        }
    }

    private fun trackLearnFinish(place: TrainingTaskPlace, trainingModel: TrainingModel) {
        // Zips today's visit with the topics of the trained words; the work runs on the io
        // scheduler and the event is sent on the main thread.
        Single.zip(
            visitRepository.lastVisitFlow,
            topicRepository.getTopicsByIds(trainingModel.words.map { it.topicId }.distinct()),
            object : BiFunction<PermissionStats, List<TopicModel>, Unit> {
                override fun apply(todayVisit: PermissionStats, topicsList: List<TopicModel>) {
                    // problemCount is words minus words without mistakes: 10 words with 7 clean
                    // gives 3.
                    analytics.trackEvent(
                        MainLearnFinishedEvent(
                            place = place,
                            totalWords = todayVisit.learnedWordsCount,
                            problemCount = trainingModel.words.size - trainingModel.wordsWithoutMistakesCount,
                            topicsCount = topicsList.size,
                            topics = AnalyticsFormatter.topicsToJson(topicsList),
                            hintsCount = trainingModel.getHintsCount(),
                            isFinal = AnalyticsFormatter.goalState(
                                todayVisit.learnedWordsCount,
                                todayVisit.learnWordsGoal
                            ),
                            mistakesCount = trainingModel.missedTaskCount
                        )
                    )
                }
            }).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(UnitConsumer, ErrorConsumer)
    }

    /**
     * Ignores the Unit the zip produces; only the side effect in the zipper matters.
     */
    private object UnitConsumer : Consumer<Unit> {
        override fun accept(t: Unit) {
        }
    }

    /**
     * Supplying an error consumer keeps a failed lookup from reaching RxJava's global error
     * handler; the error is only printed.
     */
    private object ErrorConsumer : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            t.printStackTrace()
        }
    }

    fun logMistakesCount(count: Int) {
        amplitudeAnalytics.updateWordsWoMistakesCount(count)
    }

    fun logVisits() {
        // The first two arguments keep their defaults
        amplitudeAnalytics.updateCompletedDays(totalLearnDays = visitRepository.daysWithTaskFinishedCount.blockingGet())
    }

    fun logWordsCount() {
        // Blocks until the learned word count is read before passing it on.
        val learnedWordsCount = wordRepository.learnedWordsCount.blockingGet()
        amplitudeAnalytics.updateWordsLearnedCount(learnedWordsCount)
    }
}
