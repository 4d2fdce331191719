/*
 * Records the outcome of a word-repetition training and reports it to analytics. onTrainingFinish
 * loads progress records for the trained word ids. Inside one map step it then issues updates per
 * word and per task, adds to today's word tally, and runs the analytics and reward steps in a
 * fixed order. Several steps call blockingGet, so the thread subscribing to the returned
 * Completable waits on them. The repository writes are subscribed without being awaited, so the
 * Completable can complete before they finish.
 */
package app.core

import com.daldano.domain.analytics.TrainingTaskPlace
import com.daldano.domain.analytics.AnalyticsFormatter
import com.daldano.domain.analytics.AppEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import io.reactivex.Single
import javax.inject.Inject

class TrainingResultPresenter @Inject constructor(private val learningProgressRepository: LearningProgressRepository,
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
        // Caps the batch at the first 20 words; a shorter list passes through whole.
        return wordRepository.wordsToRepeat.map { it.take(20) }
    }

    fun onTrainingFinish(place: TrainingTaskPlace, trainingModel: TrainingModel): Completable {
        return learningProgressRepository.getProgressesForIds(trainingModel.wordIds)
                .map { progress ->

                    //последняя дата
                    progress.forEach { model ->
                        learningProgressRepository.updateIntensityProgress(model).subscribe()
                    }

                    //соответствие
                    trainingModel.successTasks.forEach { ex ->
                        val progressModel = progress.first { it.wordId == ex.word.id }
                        // Every success task, whatever its exercise, is recorded as a correct
                        // CHOICE_OF_TWO answer; first throws NoSuchElementException when a task's
                        // word has no loaded progress.
                        learningProgressRepository.updateProgressForExercise(progressModel, ExerciseType.CHOICE_OF_TWO, true).subscribe()
                    }

                    //прослушиваение
                    trainingModel.missedTasks.forEach { ex ->
                        val progressModel = progress.first { it.wordId == ex.word.id }
                        // A missed word gets the CHOICE_OF_TWO error flag.
                        learningProgressRepository.updateErrorForExercise(progressModel, ExerciseType.CHOICE_OF_TWO).subscribe()
                    }

                    // Adds this training's word count to today's tally, so a 12-word training adds
                    // 12; the daily count read next does not wait for this write.
                    visitRepository.increaseTodayWordsCount(trainingModel.words.size).subscribe()

                    val wordCount = visitRepository.dailyTasksFinishedCount.blockingGet()
                    setRepeatCount(wordCount)
                    sendWordsCountEvent()
                    trackRepeatFinish(place, trainingModel)
                    checkRepeatGoalEnded()
                }
                .ignoreElement()
    }

    private fun checkRepeatGoalEnded() {
        // The balance rises only during the cashback period and only when the latest visit reports
        // the repeat goal met; each finish that passes both checks raises it again.
        if (rewardUseCase.isCashbackPeriod()) {
            val status = visitRepository.lastVisitFlow.blockingGet()
            if (status.isRepeatWordsGoalMet()) {
                rewardUseCase.increaseBalance().subscribe()
            }
        }
    }

    private fun trackRepeatFinish(place: TrainingTaskPlace, trainingModel: TrainingModel) {
        // Loads the latest visit on the io scheduler and tracks the event on the main thread; an
        // error is only printed.
        visitRepository.lastVisitFlow
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { todayVisit ->
                            val state = AnalyticsFormatter.goalState(todayVisit.repeatedWordsCount, todayVisit.repeatWordsGoal)

                            // The event carries the place, the day's repeated count, this
                            // training's word count and the goal state derived from that count and
                            // the goal.
                            analytics.trackEvent(TrainingTaskFinishEvent(place, todayVisit.repeatedWordsCount, trainingModel.words.size, state))

                        },
                        { it.printStackTrace() }
                )
    }

    private fun sendWordsCountEvent() {
        // The count of days with a finished task, not this training's size.
        val amount = visitRepository.daysWithTaskFinishedCount.blockingGet()
        amplitudeAnalytics.updateCompletedDays(totalCompletedDays = amount)
    }

    private fun setRepeatCount(count: Int) {
        amplitudeAnalytics.updateWordsRepeatedCount(count)
    }

    companion object
}
