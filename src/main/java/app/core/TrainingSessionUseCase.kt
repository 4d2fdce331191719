package app.core

import javax.inject.Inject
import com.daldano.domain.analytics.AnalyticsFormatter
import com.daldano.domain.analytics.TrainingTaskPlace
import app.core.d24
import app.core.fe1
import app.core.i14
import app.core.r8
import app.core.rt3
import app.core.w80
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
     * Order is fixed: choice tasks to and from English, a three-option listening task if listening
     * is on, the constructor, a four-option listening task if listening is on, then speaking if
     * pronouncing is on.
     */
    private fun collectTrainingTasks(words: List<WordModel>): List<TrainingState> {
        return mutableListOf<TrainingState>()
            .apply {
                addAll(getChoiceOfFourToEnglish(words).d())
                addAll(getChoiceOfFourFromEnglish(words).d())
                if (isListeningEnabled) {
                    addAll(getChoiceOfThreeListening(words).d())
                }
                addAll(getConstructor(words).d())
                if (isListeningEnabled) {
                    addAll(getChoiceOfFourListening(words).d())
                }
                if (isPronouncingEnabled) {
                    addAll(getSpeaking(words).d())
                }
            }
    }

    /**
     * Fewer than four words yields them all; the visit count still adds four at finish.
     */
    fun getIntensiveTrainingWords(): i14<List<WordModel>> {
        return wordRepository.getAllWords()
            .r(FirstFourWords)
    }

    fun onTrainingFinish(
        place: TrainingTaskPlace,
        trainingModel: TrainingModel
    ): w80 {
        return learningProgressRepository
            .getProgressesForIds(trainingModel.wordIds)
            .r { processLesson(place, trainingModel, it) }
            .p()
    }

    private fun processLesson(
        place: TrainingTaskPlace,
        model: TrainingModel,
        progresses: List<LearningProgressModel>
    ) {
        val words = model.successTasks
        val missed = model.missedTasks
        // Throws NoSuchElementException if a task's word has no loaded progress, so every task
        // word must be in wordIds. A word missed in several tasks is marked once per task.
        missed.forEach { missedWord ->
            progresses.first { it.wordId == missedWord.word.id }
                .run {
                    learningProgressRepository.updateErrorForExercise(
                        this, missedWord.taskType
                    ).f()
                }
        }
        words.forEach { successWord ->
            progresses.first { it.wordId == successWord.word.id }
                .run {
                    learningProgressRepository.updateProgressForExercise(
                        this, successWord.taskType, false
                    ).f()
                }
        }
        // Saved only after all mistakes and successes are marked, so each progress is written once
        // with every change.
        progresses.forEach { progress ->
            learningProgressRepository
                .updateProgress(progress)
                .f()
        }
        // Perfect means no missed task at all, whatever the success count.
        if (missed.isEmpty()) {
            visitRepository.markPerfectTraining().f()
        }
        // Every finished training counts four words for today's visit
        visitRepository
            .increaseTodayWordsCount(trainedWordsCount = 4)
            .f()
        // Runs after the word count is raised, so the goal check and the event see this training's
        // words.
        updateUserPropertiesUseCase.execute().also {
            sendAmplitudeEvent()
            trackTrainFinish(place, model)
            if (rewardUseCase.isRewardEnabled() && visitRepository.getLastVisitFlow().d().isGoalReached) {
                rewardUseCase.giveReward().f()
            }
        }
    }

    private fun trackTrainFinish(
        place: TrainingTaskPlace,
        trainingModel: TrainingModel
    ) {
        // Errors from the visit read go to ErrorLogger and do not reach the caller.
        visitRepository
            .getLastVisitFlow()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                Consumer { todayVisit ->
                    analytics.trackEvent(
                        TrainingFinishedEvent(
                            trainingViewed = place,
                            countWordsStudy = todayVisit.trainedWordsCount,
                            missedTaskCount = trainingModel.missedTaskCount,
                            completedTaskCount = trainingModel.completedTaskCount,
                            goalPercentage = AnalyticsFormatter.instance.getGoalPercentage(
                                todayVisit.trainedWordsCount,
                                todayVisit.trainWordsGoal
                            )
                        )
                    )
                },
                ErrorLogger
            )
    }

    private fun sendAmplitudeEvent() {
        amplitudeAnalytics.updateUserProperties(
            translationPracticeFinished = visitRepository.getTranslationPracticeFinished().d(),
        )
    }

    fun getTrainingTasks(words: List<WordModel>): i14<List<TrainingState>> {
        return d24 {
            collectTrainingTasks(words)
        }
    }

    private object FirstFourWords : fe1<List<WordModel>, List<WordModel>> {
        override fun apply(it: List<WordModel>) = it.take(4)
    }

    /**
     * Prints the stack trace and drops the error.
     */
    private object ErrorLogger : Consumer<Throwable> {
        override fun accept(it: Throwable) = it.printStackTrace()
    }

}
