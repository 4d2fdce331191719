/*
 * Keeps a cashback reward's state in preferences: the balance, the server's reward configuration
 * and withdrawal status stored as JSON strings, and flags for visits and fraud checks. Period
 * checks parse the configuration's cashback and withdrawal dates and compare them with the current
 * date, and most decisions are built on them: the offer, the badge, withdrawal and status.
 * Promocode and withdrawal calls write their results into the stored strings inside an Rx map, so
 * that state changes only when the caller subscribes to the returned Single. The fraud checks
 * subscribe themselves on the io scheduler and store their flags on the main thread.
 */
package app.core

import com.daldano.data.server.PromocodeResponse
import com.daldano.data.server.RemoteDataSource
import com.daldano.data.server.RewardConfiguration
import com.daldano.data.server.WithdrawalResponse
import com.daldano.data.server.WithdrawalStatus
import com.daldano.data.server.toJson
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlin.math.max
import kotlin.math.min
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class RewardManager @Inject constructor(
    appPreferences: PreferenceStore,
    val userIdUseCase: UserIdManager,
    val remoteDataSource: RemoteDataSource,
    val appLanguageUseCase: LanguageManager,
    val dateUtilCompat: DateUtils,
    private val dateUtil: DateFormatting,
    val getCurrentDateUseCase: CurrentTimeRepository,
    val progressUseCase: ProgressUseCase,
    private val visitRepository: WordStatisticsRepository,
    private val amplitudeAnalytics: UserPropertiesTracker,
    val analytics: AnalyticsManager,
) {

    /**
     * Read and written through the preference delegate on every access. It only grows through
     * increaseBalance, and requestWithdrawal sends the whole of it.
     */
    private var cashbackBalance by appPreferences.rewardBalance()

    /**
     * Blank means no reward: getRewardConfiguration then returns null and every period check is
     * false. activatePromocode fills it, and updateRewardBalanceIfNeeded clears it.
     */
    private var rewardConfigurationString by appPreferences.rewardConfiguration()

    /**
     * Filled from withdrawal responses and cleared when a new promocode is activated or the reward
     * is reset.
     */
    private var rewardWithdrawalStatusString by appPreferences.rewardWithdrawalStatus()

    /**
     * Set only by markRewardInfoVisitedByUser. While it is false, shouldShowBalanceBadge is true.
     */
    private var isRewardInfoVisitedByUserAnyTime by
        appPreferences.isRewardEarnedForOnboardingTestChecked()

    private var isRewardInfoVisitedAfterWithdrawalAvailable by appPreferences.isRewardInfoVisitedAfterWithdrawalAvailable()

    /**
     * Guards earnCashback so the onboarding bonus is added at most once.
     */
    private var isCashbackEarnedForOnboardingTest by
        appPreferences.isRewardEarnedForOnboardingTest()

    /**
     * Sticky: once true, updateFraudByTime returns early and never recomputes it. isFraudByAmount
     * works the same way in updateFraudByAmount.
     */
    private var isFraudByTimeForwarding by appPreferences.isFraudByTimeForwarding()

    private var isFraudByAmount by appPreferences.isFraudByAmount()

    private var firstTimeUse by appPreferences.regDate()

    /**
     * Holds a RewardStatus.value and is written only by updateRewardStatus. A value that matches
     * no RewardStatus makes that method throw NoSuchElementException.
     */
    var rewardStatus by appPreferences.rewardStatus()
        private set

    var rewardsCount by appPreferences.rewardsCount()

    var rewardPromocode by appPreferences.rewardPromocode()

    var isRewardTermsAgreed by appPreferences.isRewardTermsAgreed()

    /**
     * Matched by exact string equality, so a language stored under a different code form does not
     * count as supported.
     */
    private val supportedLanguages = listOf("ar", "ru", "zh", "es-ES", "fr")

    data class FullRewardData(
        val balance: Float,
        val configuration: RewardConfiguration?,
        val status: WithdrawalStatus?,
        val shouldShowBalanceBadge: Boolean,
        private val isWithdrawalAvailable: Boolean,
    ) {
        fun isWithdrawalAvailable(): Boolean {
            return isWithdrawalAvailable
        }
    }

    /**
     * Builds a new snapshot on each read, re-reading preferences and parsing the JSON again for
     * each part.
     */
    val fullRewardData: FullRewardData
        get() =
            FullRewardData(
                getWithdrawableAmount(),
                getRewardConfiguration(),
                getWithdrawalStatus(),
                shouldShowBalanceBadge(),
                isWithdrawalAvailable(),
            )

    fun getRewardConfiguration(): RewardConfiguration? {
        return if (rewardConfigurationString.isNullOrBlank()) {
            null
        } else {
            // A new Gson is made for each call. Malformed JSON makes fromJson throw, and the
            // exception reaches every method that reads the configuration.
            Gson().fromJson(rewardConfigurationString, TypeToken.get(RewardConfiguration::class.java))
        }
    }

    fun getWithdrawalStatus(): WithdrawalStatus? {
        return if (rewardWithdrawalStatusString.isNullOrBlank()) {
            null
        } else {
            Gson().fromJson(rewardWithdrawalStatusString, TypeToken.get(WithdrawalStatus::class.java))
        }
    }

    fun isRewardActive(): Boolean {
        // The full-reward span runs from cashback start to withdrawal end, so it also covers any
        // gap between the two periods.
        return isCashbackPeriod() || isWithdrawalPeriod() || isFullRewardPeriod()
    }

    // True while the reward runs or a withdrawal is still pending (status 1 or 2)
    fun isRewardActiveOrPending(): Boolean {
        return isRewardActive() ||
                getWithdrawalStatus()?.status == 1 ||
                getWithdrawalStatus()?.status == 2
    }

    /**
     * The cashback and withdrawal windows may overlap, and withdrawal is blocked while cashback is
     * still running.
     */
    fun isWithdrawalAvailable(): Boolean {
        return isWithdrawalPeriod() &&
                getWithdrawableAmount() != 0F &&
                !isCashbackPeriod()
    }

    /**
     * The badge shows until the first visit. It shows again once the withdrawal period starts,
     * until markRewardInfoVisitedAfterWithdrawal is called.
     */
    fun shouldShowBalanceBadge(): Boolean =
        (!isRewardInfoVisitedByUserAnyTime ||
                (!isRewardInfoVisitedAfterWithdrawalAvailable && isWithdrawalPeriod()))

    fun shouldShowRewardOffer(): Boolean {
        return FeatureFlags.isEnabled() &&
                !isRewardActive() &&
                isCashbackLanguageSupported()
    }

    fun earnCashback(): Completable {
        // The flag is set when this is called, not when the returned Completable adds the balance.
        return if (!isCashbackEarnedForOnboardingTest) {
            isCashbackEarnedForOnboardingTest = true
            increaseBalance()
        } else {
            Completable.complete()
        }
    }

    fun markRewardInfoVisitedByUser() {
        isRewardInfoVisitedByUserAnyTime = true
    }

    fun markRewardInfoVisitedAfterWithdrawal() {
        isRewardInfoVisitedAfterWithdrawalAvailable = true
    }

    fun activatePromocode(code: String): Single<PromocodeResponse> {
        return remoteDataSource.activatePromocode(code, userIdUseCase.getUserId())
            .map { resp ->
                resp.configuration?.let {
                    rewardPromocode = code
                    rewardConfigurationString = it.toJson()
                    rewardWithdrawalStatusString = ""
                    rewardsCount = 0
                }

                resp
            }
    }

    fun requestWithdrawal(email: String): Single<WithdrawalResponse> {
        // Requests the full stored balance, then stores the returned status so getWithdrawalState
        // can pick it up.
        return remoteDataSource.requestWithdrawal(getWithdrawableAmount(), email)
            .map { resp ->
                rewardWithdrawalStatusString = resp.withdrawalStatus.toJson()

                resp
            }
    }

    fun updateWithdrawalStatus(): Completable {
        // Skips the network call when no reward is running and no withdrawal is pending.
        if (!isRewardActiveOrPending()) {
            return Completable.complete()
        }

        return remoteDataSource.getWithdrawalStatus()
            .map { resp ->
                rewardWithdrawalStatusString = resp.withdrawalStatus.toJson()

                // Runs after the new status is stored, so the status change event compares against
                // fresh data.
                updateRewardStatus()

                resp
            }.ignoreElement()
    }

    fun isCashbackLanguageSupported(): Boolean {
        return appLanguageUseCase.selectedNativeLanguage in supportedLanguages
    }

    fun isCashbackPeriod(): Boolean {
        if (getRewardConfiguration() == null) return false

        val today = dateUtilCompat.currentDate()
        val cashbackStart = dateUtilCompat.parseDate(getRewardConfiguration()?.cashbackStartDate ?: "")
        val cashbackEnd = dateUtilCompat.parseDate(getRewardConfiguration()?.cashbackEndDate ?: "")

        // Each bound comes from parsing the configuration again. Whether the bounds are inclusive
        // is decided by isBetween.
        return dateUtilCompat.isBetween(today, cashbackStart, cashbackEnd)
    }

    private fun isWithdrawalPeriod(): Boolean {
        if (getRewardConfiguration() == null) return false

        val today = dateUtilCompat.currentDate()
        val withdrawalStart =
            dateUtilCompat.parseDate(getRewardConfiguration()?.withdrawalStartDate ?: "")
        val withdrawalEnd = dateUtilCompat.parseDate(getRewardConfiguration()?.withdrawalEndDate ?: "")

        return dateUtilCompat.isBetween(today, withdrawalStart, withdrawalEnd)
    }

    private fun isFullRewardPeriod(): Boolean {
        if (getRewardConfiguration() == null) return false

        val today = dateUtilCompat.currentDate()
        val cashbackStart = dateUtilCompat.parseDate(getRewardConfiguration()?.cashbackStartDate ?: "")
        val withdrawalEnd = dateUtilCompat.parseDate(getRewardConfiguration()?.withdrawalEndDate ?: "")

        return dateUtilCompat.isBetween(today, cashbackStart, withdrawalEnd)
    }

    fun updateFraudByTime(lastVisitTimestamp: Long, dateFirstUse: Long, dateDiffCalendar: Int) {
        // Skipped when fraud is already flagged or no reward is active.
        if (isFraudByTimeForwarding || !isRewardActive()) return

        getCurrentDateUseCase.getCurrentDate()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ time ->
                val isFraudByLastVisitTime =
                    lastVisitTimestamp > time.time

                // For example, a calendar difference of 5 days against 3 days between first use
                // and now flags fraud.
                val isFraudByFirstTimeUse =
                    dateDiffCalendar > dateUtil.daysBetween(dateFirstUse, time.time)

                isFraudByTimeForwarding =
                    isFraudByLastVisitTime || isFraudByFirstTimeUse

                amplitudeAnalytics.updateRewardFraudByTime(isFraudByTimeForwarding)
            }) { it.printStackTrace() }
    }

    fun updateFraudByAmount() {
        if (isFraudByAmount) return

        Single.zip(
            visitRepository.lastVisitFlow,
            progressUseCase.completedDaysCount,
            { todayVisit, completedDaysCount -> Pair(todayVisit, completedDaysCount) },
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ (todayVisit, completedDaysCount) ->
                val allDays = dateUtil.daysBetween(firstTimeUse)
                val learnWordsGoal = todayVisit.learnWordsGoal

                // Upper limits of rewards and balance reachable in the time the app has been used
                val maxAllowedRewardsCount =
                    min(1, completedDaysCount) +
                        max(0, min(2, completedDaysCount) - 1) * 2 +
                        max(0, completedDaysCount - 2) * 3

                // For example, allDays 12, rewardsCount 3 and an amount of 1.0 give (10·3·2 + 2)·1
                // = 62. A goal of 4 halves the amount.
                val maxBalance =
                    (min(10, allDays) * rewardsCount * 2 + max(0, allDays - 10)) * calculateCashbackAmount(learnWordsGoal)

                val isFraudByRewardsCount = rewardsCount > maxAllowedRewardsCount
                val isFraudByBalance = cashbackBalance > maxBalance
                isFraudByAmount = isFraudByRewardsCount || isFraudByBalance

                amplitudeAnalytics.updateRewardFraudByAmount(isFraudByAmount)
            }) { it.printStackTrace() }
    }

    fun updateRewardStatus() {
        // first throws if the stored value matches no RewardStatus.
        val currentStatus = RewardStatus.values().first { it.value == rewardStatus }
        val newStatus = getWithdrawalState()

        // The analytics property and the event are sent only on an actual change, with the current
        // balance as the sum.
        if (currentStatus != newStatus) {
            rewardStatus = newStatus.value

            amplitudeAnalytics.updateRewardStatus(newStatus)
            analytics.trackEvent(CashbackStatusChangedEvent(
                previous = currentStatus,
                current = newStatus,
                sum = getWithdrawableAmount()
            ))
        }
    }

    private fun getWithdrawalState(): RewardStatus {
        // Withdrawal status codes take precedence over the period checks: 3 success, 4 error, 5
        // fraud, 1 pending, 2 pending late. Only with none of these does the state fall back to
        // Active or Disabled.
        return when {
            getWithdrawalStatus()?.status == 3 ->
                RewardStatus.PaymentSuccess
            getWithdrawalStatus()?.status == 4 ->
                RewardStatus.Error
            getWithdrawalStatus()?.status == 5 ->
                RewardStatus.Fraud
            getWithdrawalStatus()?.status == 1 ->
                RewardStatus.Pending
            getWithdrawalStatus()?.status == 2 ->
                RewardStatus.PendingLate
            isRewardActive() ->
                RewardStatus.Active
            else -> RewardStatus.Disabled
        }
    }

    fun getCashbackMultiplier(): Single<Float> {
        return visitRepository.lastVisitFlow.map { todayVisit ->
            val learnWordsGoal = todayVisit.learnWordsGoal

            // Uses the same halving rule for a goal of 4 as calculateCashbackAmount.
            if (learnWordsGoal == 4) 0.5F else 1F
        }
    }

    fun calculateCashbackAmount(wordsInDay: Int): Float {
        // For example, a default of 10 gives 5 for 4 words a day and 10 otherwise. With no
        // configuration the result is 0.
        return getRewardConfiguration()?.defaultCashbackAmount?.let { defaultCashback ->
            if (wordsInDay == 4) defaultCashback * 0.5f else defaultCashback
        } ?: 0f
    }

    fun updateRewardBalanceIfNeeded(): Boolean {
        if (rewardConfigurationString.isNullOrBlank()) {
            return false
        }

        // Outside of a withdrawal period with a zero balance the reward is kept
        // while it is active or a withdrawal has not succeeded yet
        if (!isWithdrawalPeriod() || getWithdrawableAmount() != 0F) {
            if (isRewardActive() ||
                (getWithdrawalStatus()?.status != 3 && getWithdrawalStatus()?.status != null)
            ) {
                return false
            }
        }

        // Clearing both strings makes every period check false. The balance and rewardsCount are
        // left as they are. A true result tells the caller the reward was reset.
        rewardConfigurationString = ""
        rewardWithdrawalStatusString = ""

        return true
    }

    fun getWithdrawableAmount(): Float {
        return cashbackBalance
    }

    fun increaseBalance(): Completable {
        if (isCashbackPeriod()) {
            // The count rises as soon as this is called during the cashback period, but the
            // balance changes only when the returned Completable runs.
            rewardsCount += 1

            return visitRepository.lastVisitFlow
                .map { todayVisit -> todayVisit.learnWordsGoal }
                .flatMapCompletable { goal ->
                    Completable.fromAction {
                        // The goal comes from the last visit. For example, a balance of 20 with a
                        // default of 10 and a goal of 4 becomes 25.
                        val newBalance = cashbackBalance + calculateCashbackAmount(goal)

                        cashbackBalance = newBalance
                    }
                }
        }

        return Completable.complete()
    }
}
