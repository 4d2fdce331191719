package app.core

import com.daldano.domain.analytics.TrainingTaskPlace
import com.daldano.domain.analytics.AnalyticsFormatter
import com.daldano.domain.analytics.AppEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import io.reactivex.Single

class TrainingResultPresenter(private val learningProgressRepository: LearningProgressRepository,
                              private val visitRepository: WordStatisticsRepository,
                              private val wordRepository: WordsRepository,
                              private val analytics: AnalyticsManager,
                              private val amplitudeAnalytics: UserPropertiesTracker,
                              debugUseCase: DebugSettingsViewModel,
                              appPreferences: PreferenceStore,
                              private val rewardUseCase: RewardManager) : ExerciseGenerator(wordRepository, debugUseCase, appPreferences) {


    fun toSentences(words: List<WordModel>): Single<List<TrainingState>> {
        return getRepeating(words)
    }

    fun getWordsForRepetition(): Single<List<WordModel>> {
        // A repetition session takes at most the first 20 words returned, or fewer if the list is
        // shorter.
        return wordRepository.getWordsToLearn().map { it.take(20) }
    }

    /**
     * Every word in matchingExercises and listeningExercises needs a progress entry, or first{}
     * throws NoSuchElementException and the returned Completable errors.
     */
    fun onTrainingFinish(place: TrainingTaskPlace, trainingModel: TrainingModel): Completable {
        // Completes once this mapping step ends; the repository updates it starts run as their own
        // subscriptions.
        return learningProgressRepository.getProgressesForWords(trainingModel.words)
                .map { progress ->

                    //последняя дата
                    progress.forEach { model ->
                        learningProgressRepository.updateLastRepeatDate(model).subscribe()
                    }

                    //соответствие
                    trainingModel.matchingExercises.forEach { ex ->
                        val progressModel = progress.first { it.wordId == ex.word.wordId }
                        // Matching exercises advance the ordinary progress, recorded as
                        // CHOICE_OF_TWO.
                        learningProgressRepository.updateProgress(progressModel, ExerciseType.CHOICE_OF_TWO).subscribe()
                    }

                    //прослушиваение
                    trainingModel.listeningExercises.forEach { ex ->
                        val progressModel = progress.first { it.wordId == ex.word.wordId }
                        // Listening exercises advance the separate listening progress, also
                        // recorded as CHOICE_OF_TWO.
                        learningProgressRepository.updateListeningProgress(progressModel, ExerciseType.CHOICE_OF_TWO).subscribe()
                    }

                    // Today's count grows by every word in the training, not only those used in
                    // exercises.
                    visitRepository.increaseTodayWordsCount(trainingModel.words.size).subscribe()

                    // Blocks whichever thread the progress query emits on until the count is read.
                    val wordCount = visitRepository.getRepeatedWordsCount().blockingGet()
                    setRepeatCount(wordCount)
                    sendWordsCountEvent()
                    trackRepeatFinish(place, trainingModel)
                    checkRepeatGoalEnded()
                }
                .ignoreElement()
    }

    private fun checkRepeatGoalEnded() {
        // Each finished training that passes both checks calls increaseBalance again.
        if (rewardUseCase.isCashbackPeriod()) {
            val status = visitRepository.getLastVisitFlow().blockingGet()
            if (status.isRepeatWordsGoalMet()) {
                rewardUseCase.increaseBalance().subscribe()
            }
        }
    }

    private fun trackRepeatFinish(place: TrainingTaskPlace, trainingModel: TrainingModel) {
        // Reads the visit on the io scheduler and tracks on the main thread; a failure is only
        // printed.
        visitRepository.getLastVisitFlow()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { todayVisit ->
                            val state = AnalyticsFormatter.instance.getGoalState(todayVisit.repeatedWordsCount, todayVisit.repeatWordsGoal)

                            analytics.trackEvent(TrainingFinishedEvent(place, todayVisit.repeatedWordsCount, trainingModel.words.size, state, trainingModel.trainingType))

                        },
                        { it.printStackTrace() }
                )
    }

    private fun sendWordsCountEvent() {
        // The words property carries the finished translation-practice count, not this training's
        // size.
        val amount = visitRepository.getTranslationPracticeFinished().blockingGet()
        amplitudeAnalytics.updateUserProperties(words = amount)
    }

    private fun setRepeatCount(count: Int) {
        amplitudeAnalytics.updateWordsRepeatedCount(count)
    }

    companion object
}
