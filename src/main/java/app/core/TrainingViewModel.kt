package app.core

import javax.inject.Inject
import com.daldano.domain.analytics.TrainingTaskPlace
import com.daldano.domain.analytics.AnalyticsFormatter
import com.daldano.domain.analytics.AppEvent
import java.util.ArrayList
import io.reactivex.schedulers.Schedulers
import io.reactivex.Single as RxSingle

class TrainingViewModel @Inject constructor(
    private val learningProgressInteractor: LearningProgressRepository2,
    private val visitRepository: WordStatisticsRepository,
    private val analytics: AnalyticsManager,
    private val updateUserPropertiesUseCase: EventDataCollector,
    private val wordRepository: WordsRepository,
    private val amplitudeAnalytics: UserPropertiesTracker,
    appPreferences: PreferenceStore,
    debugUseCase: DebugSettingsViewModel
) : ExerciseGenerator(wordRepository, debugUseCase, appPreferences) {

    private fun trackProblem(
        place: TrainingTaskPlace,
        trainingModel: TrainingModel
    ) {
        // Loads on the io scheduler and sends the event on the main thread; errors are only
        // printed.
        visitRepository.getLastVisitFlow()
            .subscribeOn(Schedulers.io())
            .observeOn(RxAndroidSchedulers.mainThread())
            .subscribe({ todayVisit ->
                analytics.trackEvent(
                    MainProblemFinishedEvent(
                        place,
                        todayVisit.difficultWordsTrainedCount,
                        trainingModel.wordsCount(),
                        trainingModel.mistakesCount(),
                        AnalyticsFormatter.Companion.formatGoalProgress(todayVisit.difficultWordsTrainedCount, todayVisit.difficultWordsGoal)
                    )
                )
            }, { it.printStackTrace() })
    }

    private fun trackVisitCount() {
        amplitudeAnalytics.setUserProperties(
            visitCount = visitRepository.getVisitCount().get()
        )
    }

    fun getExercises(words: List<WordModel>): RxSingle<List<TrainingState>> {
        // Adds one exercise per exercise type of each progress; first() throws if a progress's
        // word is not in words.
        return learningProgressInteractor.getProgresses(words.map { it.id })
            .map {
                val exercises = mutableListOf<TrainingState>()

                it.forEach { progress ->
                    learningProgressInteractor
                        .getExerciseTypes(progress)
                        .forEach { exerciseType ->
                            when (exerciseType) {
                                // get() blocks inside map until the exercise is built.
                                ExerciseType.CHOICE_OF_FOUR_TO_ENG -> exercises.add(createChoiceOfFourToEnglish(words.first { it.id == progress.wordId() }).get())
                                ExerciseType.CHOICE_OF_FOUR_FROM_ENG -> exercises.add(createChoiceOfFourFromEnglish(words.first { it.id == progress.wordId() }).get())
                                ExerciseType.CONSTRUCTOR -> exercises.add(createConstructor(words.first { it.id == progress.wordId() }).get())
                                ExerciseType.CHOICE_OF_FOUR_LISTENING -> exercises.add(createChoiceOfFourListening(words.first { it.id == progress.wordId() }).get())
                                ExerciseType.CHOICE_OF_THREE_LISTENING -> exercises.add(createChoiceOfThreeListening(words.first { it.id == progress.wordId() }).get())
                                ExerciseType.SPEAKING -> exercises.add(createSpeaking(words.first { it.id == progress.wordId() }).get())
                                else -> {}
                            }
                        }
                }
                // sortedBy is stable, so exercises are grouped by type and keep progress order
                // within each type.
                ArrayList(exercises.sortedBy { it.exerciseType() })
            }
    }

    fun getWords(): RxSingle<List<WordModel>> {
        return wordRepository.getWords()
    }

    fun onTrainingEnd(
        place: TrainingTaskPlace,
        trainingModel: TrainingModel
    ): RxCompletable {
        val exercises = trainingModel.exercises()
        // first() below throws NoSuchElementException if an exercise's word has no progress.
        return learningProgressInteractor.getProgresses(exercises.map { it.word().id }.toList())
            .map { progresses ->
                exercises.forEach { exerciseModel ->
                    val p = progresses.first { it.wordId() == exerciseModel.word().id }
                    // Each update is started on its own and not awaited; the returned Completable
                    // may finish first.
                    learningProgressInteractor.updateProgress(
                        p,
                        exerciseModel.exerciseType()
                    ).subscribe()
                }

                // These writes are also started without waiting for them to finish.
                visitRepository.updateTodayVisit(progressStep = 4).subscribe()
                visitRepository.saveTrainingResult(trainingModel.result()).subscribe()
                updateUserPropertiesUseCase.execute()
                trackVisitCount()
                trackProblem(place, trainingModel)
            }
            .ignoreElement()
    }
}
