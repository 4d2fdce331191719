/*
 * Tracks daily app visits in preferences and reports usage, reward checks and activity counts. The
 * registration date, last visit time and visit count are preference-backed properties, so reads
 * and writes go straight to the store. trackVisit first records a new-day visit. Then, on each
 * lastVisitFlow emission, it sends usage analytics, the current date when a reward is active,
 * reward updates, and weekly and total activity counts, all observed on the main thread. Stream
 * errors are only printed.
 */
package app.core

import java.time.ZoneId
import java.util.Date
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class VisitTracker @Inject constructor(
    appPreferences: PreferenceStore,
    private val dateUtil: DateFormatting,
    private val dateUtilCompat: DateUtils,
    private val hotAnalytics: AnalyticsTracker,
    private val getCurrentDateUseCase: CurrentTimeRepository,
    private val amplitudeAnalytics: UserPropertiesTracker,
    private val rewardUseCase: RewardManager,
    private val visitRepository: WordStatisticsRepository
) {
    private val registrationDatePref = appPreferences.regDate()
    private val lastVisitPref = appPreferences.lastVisitTimestamp()
    private val visitsCountPref = appPreferences.daysInUseCount()

    val registrationDate by registrationDatePref
    var lastVisitTimestamp by lastVisitPref
    var visitsCount by visitsCountPref

    fun recordVisitIfNewDay(): Boolean {
        // The new-day check must run before recordLastVisit, because afterwards the stored
        // timestamp is today and the check would be false. For example, if the last visit was
        // yesterday, the call returns true and the count rises by one; a second call the same day
        // returns false and changes nothing.
        val isNewDay = isNewDay()
        if (isNewDay) {
            incrementVisitsCount()
            recordLastVisit()
        }
        return isNewDay
    }

    fun isNewDay(): Boolean {
        return !dateUtil.isSameDay(lastVisitTimestamp, ZoneId.systemDefault())
    }

    // Counts the goals met across learning, training and repeating; goals set to zero are skipped.
    fun countVisits(visits: List<PermissionStats>) =
        visits.count { it.isLearnWordsGoalMet() && it.learnWordsGoal.toInt() != 0 } +
            visits.count { it.isTrainWordsGoalMet() && it.trainWordsGoal.toInt() != 0 } +
            visits.count { it.isRepeatWordsGoalMet() && it.repeatWordsGoal.toInt() != 0 }

    fun countRecentVisits(visits: List<PermissionStats>): Int {
        val weekStart = dateUtilCompat.startOfWeek(Date()).time
        val weekEnd = dateUtilCompat.nextWeekStart().time
        // A null date throws here and fails the whole count. The end bound is exclusive, so a stat
        // stamped exactly at next week's start is not counted.
        val recentVisits = visits.filter { it.date!!.time in (weekStart until weekEnd) }
        return countVisits(recentVisits)
    }

    fun incrementVisitsCount() {
        // This writes through the preference delegate, so the new count is stored.
        visitsCount++
    }

    fun trackVisit() {
        // This runs first so that lastVisitTimestamp and visitsCount, read in the callback,
        // already include today's visit.
        recordVisitIfNewDay()
        visitRepository
            .lastVisitFlow
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // A stored timestamp of 0 falls back to the current time for reporting and the
                // reward check.
                val time = if (lastVisitTimestamp == 0L) System.currentTimeMillis() else lastVisitTimestamp
                hotAnalytics
                    .trackUsage(registrationDate, dateUtil.daysBetween(registrationDate), visitsCount, time)
                updateCurrentDate()
                grantVisitReward(time, registrationDate, dateUtil.daysBetween(registrationDate))
                grantReward()

                // Each emission of lastVisitFlow starts another subscription to allVisits and
                // reports both counts again.
                visitRepository.allVisits
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ visits ->
                        amplitudeAnalytics.updateWeeklyActivitiesFinished(countRecentVisits(visits))
                        amplitudeAnalytics.updateTotalActivitiesFinished(countVisits(visits))
                    }, {
                        it.printStackTrace()
                    })
            }, {
                it.printStackTrace()
            })
    }

    fun recordLastVisit() {
        lastVisitTimestamp = dateUtil.currentEpochMillis(ZoneId.systemDefault())
    }

    private fun updateCurrentDate() {
        // Without an active reward, no date is requested or reported.
        if (!rewardUseCase.isRewardActive()) return
        getCurrentDateUseCase.getCurrentDate()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                amplitudeAnalytics.updateActualDate(DateFormatter.formatDate(it))
            }) {
                it.printStackTrace()
            }
    }

    private fun grantReward() {
        rewardUseCase.updateFraudByAmount()
    }

    private fun grantVisitReward(lastVisitTimestamp: Long, dateFirstUse: Long, dateDiffCalendar: Int) {
        rewardUseCase.updateFraudByTime(lastVisitTimestamp, dateFirstUse, dateDiffCalendar)
    }
}
