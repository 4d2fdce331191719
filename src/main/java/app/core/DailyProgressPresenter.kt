/*
 * Runs the screen shown after a day's training is finished: when a view attaches, it sends
 * analytics events, calls the reward manager and reads several progress counts. Each reactive
 * chain fetches on the IO scheduler, delivers on the Android main thread and is passed to
 * addDisposable. Failures in any chain are only printed as stack traces, so the screen gets no
 * error state.
 */
package app.core

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function3
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class DailyProgressPresenter @Inject constructor(
    private val analytics: AnalyticsManager,
    private val hotAnalytics: AnalyticsTracker,
    private val progressUseCase: ProgressUseCase,
    private val visitRepository : WordStatisticsRepository,
    private val rewardUseCase: RewardManager
) : BasePresenter2<TodayTrainingCompletedView>() {

    /**
     * super.attachView runs before any of the steps below, and the steps start in this order. The
     * three subscriptions then finish in whatever order their sources answer.
     */
    override fun attachView(view: TodayTrainingCompletedView) {
        super.attachView(view)
        trackTotalDailyProgress()
        trackScreenView()
        maybeTrackFirstVisit()
        claimReward()
        observeTrainingDays()
    }

    private fun maybeTrackFirstVisit() {
        visitRepository.dailyTasksFinishedCount
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ repeatedWordsCount ->
                if (repeatedWordsCount == 1) {
                    // Reached only when the finished-task count is exactly 1, so it fires on the
                    // first completed day. A count of 0 or 2 skips both this event and
                    // stopTracking.
                    analytics.trackEvent(FirstDayOverEvent)
                    hotAnalytics.stopTracking()
                }
            }, MaybeTrackErrorHandler)
            .also(this::addDisposable)
    }

    /**
     * The view is read with a null check when the count arrives, so if no view is set at that
     * moment, the value is dropped.
     */
    private fun observeTrainingDays() {
        progressUseCase.completedDaysCount
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ trainingDays ->
                view?.showCompletedDays(trainingDays)
            }, TrainingErrorHandler)
            .also(this::addDisposable)
    }

    private fun trackScreenView() {
        analytics.trackEvent(MainDayCompletedEvent)
    }

    private fun trackTotalDailyProgress() {
        // zip waits for all three counts and emits once. If any source fails, the whole result
        // goes to TotalProgressErrorHandler and no streak is tracked. The source order decides the
        // Triple slots: completed days, days in a row, days with a finished task.
        Single.zip(
            progressUseCase.completedDaysCount,
            progressUseCase.trainingDaysInRow,
            visitRepository.daysWithTaskFinishedCount,
            IntTripleCombiner
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ triple ->
                hotAnalytics.trackStreakDays(
                    totalCompletedDays = triple.first,
                    maxDaysInRow = triple.second,
                    totalLearnDays = triple.third
                )
            }, TotalProgressErrorHandler)
            .also(this::addDisposable)
    }

    private fun claimReward() {
        rewardUseCase.updateFraudByAmount()
    }

    /**
     * The three error handlers behave the same way: each only prints the stack trace, and the
     * failed chain ends without telling the view.
     */
    private object MaybeTrackErrorHandler: Consumer<Throwable> {
        override fun accept(t: Throwable) {
            t.printStackTrace()
        }
    }

    private object TrainingErrorHandler: Consumer<Throwable> {
        override fun accept(t: Throwable) {
            t.printStackTrace()
        }
    }

    private object TotalProgressErrorHandler: Consumer<Throwable> {
        override fun accept(t: Throwable) {
            t.printStackTrace()
        }
    }

    /**
     * Keeps the arguments in order, e.g. (5, 3, 7) becomes Triple(5, 3, 7), so swapping the zip
     * sources would swap the tracked fields.
     */
    private object IntTripleCombiner: Function3<Int, Int, Int, Triple<Int, Int, Int>> {
        override fun apply(t1: Int, t2: Int, t3: Int): Triple<Int, Int, Int> {
            return Triple(t1, t2, t3)
        }
    }

}
