/*
 * Builds training exercises for difficult words and records the outcome when a session ends.
 * getWords supplies the words, getExercises turns each word's learning progress into exercise
 * states using the creators of ExerciseGenerator, and onTrainingEnd writes per-exercise progress
 * and visit counters before sending analytics. The inner steps block on their Rx results, so they
 * run on whichever thread subscribes to the outer Single or Completable.
 */
package app.core

import javax.inject.Inject
import com.daldano.domain.analytics.TrainingTaskPlace
import com.daldano.domain.analytics.AnalyticsFormatter
import com.daldano.domain.analytics.AppEvent
import java.util.ArrayList
import io.reactivex.schedulers.Schedulers
import io.reactivex.Single as RxSingle
import io.reactivex.Completable as RxCompletable
import io.reactivex.android.schedulers.AndroidSchedulers as RxAndroidSchedulers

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

    /**
     * Each visit emitted by lastVisitFlow sends one finished-problem event, built on the main
     * thread, with today's difficult-word count, missed tasks, hints and the goal state; errors
     * are only printed.
     */
    private fun trackProblem(
        place: TrainingTaskPlace,
        trainingModel: TrainingModel
    ) {
        visitRepository.lastVisitFlow
            .subscribeOn(Schedulers.io())
            .observeOn(RxAndroidSchedulers.mainThread())
            .subscribe({ todayVisit ->
                analytics.trackEvent(
                    MainProblemFinishedEvent(
                        place,
                        todayVisit.difficultWordsTrainedCount,
                        trainingModel.missedTaskCount,
                        trainingModel.getHintsCount(),
                        AnalyticsFormatter.goalState(todayVisit.difficultWordsTrainedCount, todayVisit.difficultWordsGoal)
                    )
                )
            }, { it.printStackTrace() })
    }

    /**
     * Blocks the calling thread until the visit count is read, then reports it as the total number
     * of learning days.
     */
    private fun trackVisitCount() {
        amplitudeAnalytics.updateCompletedDays(
            totalLearnDays = visitRepository.visitsCount.blockingGet()
        )
    }

    /**
     * Adds one exercise per available type for each word's progress, skipping types not matched
     * below, and awaits every creator inside map. If a progress has a wordId that matches no given
     * word, first throws NoSuchElementException and the Single fails.
     */
    fun getExercises(words: List<WordModel>): RxSingle<List<TrainingState>> {
        return learningProgressInteractor.getProgressesForIds(words.map { it.id })
            .map {
                val exercises = mutableListOf<TrainingState>()

                it.forEach { progress ->
                    learningProgressInteractor
                        .getAvailableExercises(progress)
                        .forEach { exerciseType ->
                            when (exerciseType) {
                                ExerciseType.CHOICE_OF_FOUR_TO_ENG -> exercises.add(createChoiceOfFourToEnglish(words.first { it.id == progress.wordId }).blockingGet())
                                ExerciseType.CHOICE_OF_FOUR_FROM_ENG -> exercises.add(createChoiceOfFourFromEnglish(words.first { it.id == progress.wordId }).blockingGet())
                                ExerciseType.CONSTRUCTOR -> exercises.add(createConstructor(words.first { it.id == progress.wordId }).blockingGet())
                                ExerciseType.CHOICE_OF_FOUR_LISTENING -> exercises.add(createChoiceOfFourListening(words.first { it.id == progress.wordId }).blockingGet())
                                ExerciseType.CHOICE_OF_THREE_LISTENING -> exercises.add(createChoiceOfThreeListening(words.first { it.id == progress.wordId }).blockingGet())
                                ExerciseType.SPEAKING -> exercises.add(createSpeaking(words.first { it.id == progress.wordId }).blockingGet())
                                else -> {}
                            }
                        }
                }
                // sortedBy is stable, so within one exercise type the exercises keep the order in
                // which their progresses arrived.
                ArrayList(exercises.sortedBy { it.type })
            }
    }

    fun getWords(): RxSingle<List<WordModel>> {
        return wordRepository.difficultWords
    }

    /**
     * The Completable finishes only after every progress update and both counter writes;
     * trackProblem merely starts a subscription, so its event can arrive after completion.
     */
    fun onTrainingEnd(
        place: TrainingTaskPlace,
        trainingModel: TrainingModel
    ): RxCompletable {
        val exercises = trainingModel.allExercises
        // Each exercise must have a progress for its word, otherwise first throws and the
        // remaining updates are not run.
        return learningProgressInteractor.getProgressesForIds(exercises.map { it.word.id }.toList())
            .map { progresses ->
                exercises.forEach { exerciseModel ->
                    val p = progresses.first { it.wordId == exerciseModel.word.id }
                    // Each update is awaited before the next one, so the returned Completable
                    // finishes after them and reports their errors.
                    learningProgressInteractor.updateProgressForExercise(
                        p,
                        exerciseModel.type,
                        exerciseModel.answer == AnswerState.CORRECT
                    ).blockingAwait()
                }

                // These writes are also awaited before continuing.
                visitRepository.increaseTodayWordsCount(difficultWords = 4).blockingAwait()
                // Adds the number of words that were trained without any mistake.
                visitRepository.increaseProblemWordsHealedCount(trainingModel.wordsWithoutMistakesCount).blockingAwait()
                updateUserPropertiesUseCase.requestEvent()
                trackVisitCount()
                trackProblem(place, trainingModel)
            }
            .ignoreElement()
    }
}
