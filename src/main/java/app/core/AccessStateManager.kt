/*
 * Works out the app's access state (paid, free trial or expired) from completed billing purchases,
 * subscription purchase history and the stored visit count. It saves that state as an encoded
 * preference string and publishes it through a BehaviorSubject. init must run first: it decodes
 * the cached state, corrects it for elapsed time or new visits, publishes it and then starts
 * periodic refreshes through updateAccessState. Every refresh and every cache correction goes
 * through saveAccessState, which also sends a status to the analytics tracker. Readers either take
 * the latest value or wait for the first one, and the subscription and paywall checks also consult
 * the reward manager.
 */
package app.core

import com.daldano.billing.data.AppAccessState
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import java.util.Date
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class AccessStateManager @Inject constructor(
    private val inAppBilling: BillingService,
    appPreferences: PreferenceStore,
    private val subscriptionDetailsUseCase: SubscriptionDetailsUseCase,
    private val dateUtilCompat: DateUtils,
    private val rewardUseCase: RewardManager,
    private val amplitudeAnalytics: UserPropertiesTracker,
    private val getSubscriptionStatusUseCase: GetSubscriptionStatusUseCase,
    private val visitRepository: WordStatisticsRepository
) {
    /**
     * Holds only the latest state and stays empty until init or an update emits, so until then
     * currentAccessState is null and firstAccessState waits.
     */
    private val accessStateSubject: BehaviorSubject<AppAccessState> = BehaviorSubject.create()
    /**
     * Encoded form of the last saved state, held through the preference store delegate; this is
     * the cache that getAccessStateFromCache decodes.
     */
    private var appAccessState: String  by appPreferences.appStateString()
    private var accessStateDisposable: Disposable? = null
    var hasSubscriptionOnStart: Boolean  by appPreferences.hasSubscriptionOnStart()
    /**
     * In-memory flag that is not stored in preferences; when it is true, both subscription checks
     * below report true whatever the state is.
     */
    var subscriptionChecked: Boolean = false
    /**
     * Guards the one-time capture of hasSubscriptionOnStart in updateAccessState.
     */
    private var isSubscriptionOnStartChecked: Boolean  by appPreferences.isSubscriptionOnStartChecked()
    private var subscriptionExpireTime: Long  by appPreferences.subscriptionExpireTime()

    val currentAccessState: AppAccessState?
        get() = accessStateSubject.value

    val firstAccessState: Single<AppAccessState>
        get() = accessStateSubject.firstOrError()

    // Refreshes the access state every two minutes
    private fun startPolling() {
        // Cancels any earlier polling chain, so repeated calls do not leave two intervals running.
        accessStateDisposable?.dispose()

        // The first tick comes after 1 second, then one every 120 seconds, and each tick runs a
        // full update. An error from any update ends this subscription, and only another
        // startPolling call starts it again.
        accessStateDisposable = Observable.interval(1, 120, TimeUnit.SECONDS)
            .flatMapSingle { updateAccessState() }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({}, { it.printStackTrace() })
    }

    /**
     * Zips completed owned products, the number of stored visits and the subscription purchase
     * history, and picks a state only when all three succeed. An in-app purchase wins over a
     * subscription, and any other owned product is treated as a subscription. With no owned
     * products, the visit count decides between free trial and expired.
     */
    fun updateAccessState(): Single<AppAccessState> {
        return Single.zip(
            getOwnedProducts(),
            visitRepository.allVisits.map { it.size },
            inAppBilling.getPurchaseHistory(ProductType.SUBSCRIPTION),
            { ownedProducts, visitsCount, purchaseHistory ->
                AppLogger.log("--- get access state inputs ---")
                AppLogger.log("[SUBSCRIPTION STATUS] Owned products: $ownedProducts")
                AppLogger.log("[SUBSCRIPTION STATUS] Visits count: $visitsCount")
                AppLogger.log("[SUBSCRIPTION STATUS] Purchase history: $purchaseHistory")


                val inAppState = ownedProducts.firstOrNull { it.product is InAppProductSpec }
                // Because the checked flag is delegated to the preference store, whether any
                // subscription was ever bought is captured on the first update and kept by later
                // updates.
                if(!isSubscriptionOnStartChecked) {
                    isSubscriptionOnStartChecked = true
                    hasSubscriptionOnStart = purchaseHistory.isNotEmpty()
                }

                val state = if (inAppState != null) {
                    AppAccessState.PaidAccess(true, false)
                } else if (ownedProducts.isNotEmpty()) {
                    // Takes the last owned product and casts it to SubscriptionProductSpec. Any
                    // other product type throws ClassCastException here, which fails the Single.
                    val subscriptionOwnedProduct =  ownedProducts.last()
                    val purchaseTimestampMillis = subscriptionOwnedProduct.purchase.purchaseTime
                    val productId = (subscriptionOwnedProduct.product as SubscriptionProductSpec).productId
                    val subscriptionPeriod = (subscriptionOwnedProduct.product as SubscriptionProductSpec).subscriptionPeriod
                    val isAutoRenuable = subscriptionOwnedProduct.purchase.isAutoRenewing
                    val accessState = AppAccessState.PaidAccess(
                        false,
                        true,
                        purchaseTimestampMillis,
                        productId,
                        productId,
                        isAutoRenuable
                    ).apply {
                        // Days remaining are computed from this new state, and the expiry time is
                        // the current date shifted forward by that many days; for example, 5 days
                        // left gives now plus 5 days.
                        daysRemaining = subscriptionDetailsUseCase.getDaysRemaining(this)
                        subscriptionExpireTime = dateUtilCompat.shiftDays(Date(), daysRemaining.toLong()).time
                        isTrialActive = subscriptionDetailsUseCase.isTrialActive(purchaseTimestampMillis, configuredTrialDays)
                    }
                    accessState
                } else {
                    // With FREE_VISITS_COUNT at 3, visit counts 0 to 3 stay in this branch, and 4
                    // or more go to Expired.
                    if (visitsCount <= FREE_VISITS_COUNT) {
                        // A history found on the first check rules out the free trial even within
                        // the free visits; the trial flag is carried over from a cached PaidAccess
                        // when there is one.
                        if (hasSubscriptionOnStart) {
                            val hadSubscriptionBefore = purchaseHistory.isNotEmpty()
                            // blockingGet waits synchronously for the cache Single inside the zip
                            // combiner.
                            val oldAccessState = getAccessStateFromCache().blockingGet() as? AppAccessState.PaidAccess
                            val isTrial = oldAccessState?.isTrialActive ?: false
                            AppAccessState.Expired(hadSubscriptionBefore, isTrial)
                        } else {
                            // Counts the current visit as still remaining: 0 visits gives 4 and 3
                            // visits gives 1.
                            val remainingTrialVisits = FREE_VISITS_COUNT - visitsCount + 1
                            AppAccessState.FreeTrial(
                                remainingTrialVisits,
                                purchaseHistory.isNotEmpty()
                            )
                        }
                    } else {
                        val hadSubscriptionBefore = purchaseHistory.isNotEmpty()
                        val oldAccessState = getAccessStateFromCache().blockingGet() as? AppAccessState.PaidAccess
                        AppAccessState.Expired(hadSubscriptionBefore, oldAccessState?.isTrialActive ?: false)
                    }
                }
                AppLogger.log("[SUBSCRIPTION STATUS] return AppAccessState >>> $state")
                state
            })
            .map {
                saveAccessState(it)
                accessStateSubject.onNext(it)
                it
            }
    }

    /**
     * Does its work when lastVisitFlow emits and ignores the emitted value; it returns the stored
     * state brought up to date.
     */
    private fun getAccessStateFromCache(): Single<AppAccessState> {
        return visitRepository.lastVisitFlow
            .map {


                // Only DecodeException is caught, so any other exception thrown by decode fails
                // the Single.
                val accessState = try {
                    AccessStateCodec.decode(appAccessState)
                } catch (e: AccessStateCodec.DecodeException) {
                    // Unreadable cache falls back to the default state
                    AccessStateCodec.defaultState().also { saveAccessState(it) }
                }
                // Stored subscription states have their days remaining and trial status recomputed
                // against the current date, while one-time purchases are returned as stored.
                if (accessState is AppAccessState.PaidAccess) {
                    if(accessState.isSubscription) {
                        accessState.daysRemaining = subscriptionDetailsUseCase.getDaysRemaining(accessState)
                        accessState.isTrialActive = subscriptionDetailsUseCase.isTrialActive(accessState.purchaseTimestampMillis, accessState.configuredTrialDays)
                    }
                }
                // A subscription with 0 days left is replaced by Expired(true) and saved, so it is
                // not read back as paid.
                if (accessState is AppAccessState.PaidAccess && accessState.isSubscription && accessState.daysRemaining == 0) {
                    val newState = AppAccessState.Expired(true)
                    saveAccessState(newState)
                    return@map newState
                }

                // Remaining free visits are recomputed from the live visit count with the same
                // formula as updateAccessState; for example, 2 visits gives 2 left and 4 visits
                // gives Expired.
                if (accessState is AppAccessState.FreeTrial) {
                    // Blocks inside the map; init subscribes on the io scheduler.
                    val visitsCount = visitRepository.allVisits.blockingGet().size
                    val newState = if (visitsCount <= FREE_VISITS_COUNT) {
                        AppAccessState.FreeTrial(
                            daysToExpiration = FREE_VISITS_COUNT - visitsCount + 1,
                            hasActivatedOffer = accessState.hasActivatedOffer
                        )
                    } else {
                        AppAccessState.Expired(accessState.hasActivatedOffer)
                    }
                    saveAccessState(newState)
                    return@map newState
                }
                accessState
            }
    }

    /**
     * Lists products from billing, keeps only completed purchases and logs each one it drops. An
     * empty product list yields an empty list, not an error.
     */
    private fun getOwnedProducts(): Single<List<OwnedProduct>> {
        return inAppBilling.getProducts()
            .flatMapObservable { Observable.fromIterable(it) }
            .doOnNext {
                if (!it.purchase.isCompleted) {
                    AppLogger.log("[SUBSCRIPTION STATUS] Purchase not completed for $it")
                }
            }
            .filter { it.purchase.isCompleted }
            .toList()
            .doOnSuccess { AppLogger.log("[SUBSCRIPTION STATUS] get owned products returns: $it") }
    }

    /**
     * Uses the current state once any state exists, otherwise waits for the first one. The result
     * is true for PaidAccess, the subscriptionChecked flag or an active reward, so FreeTrial on
     * its own gives false.
     */
    fun hasAnyActiveSubscription(): Single<Boolean> {
        return firstAccessState
            .map { it is AppAccessState.PaidAccess || subscriptionChecked || rewardUseCase.isRewardActive() }
    }

    /**
     * Same test, but it forces a fresh update first, and that update also saves and publishes the
     * new state.
     */
    fun hasAnyActiveSubscriptionAfterUpdate(): Single<Boolean> {
        return updateAccessState()
            .map { it is AppAccessState.PaidAccess || subscriptionChecked || rewardUseCase.isRewardActive() }
    }

    /**
     * Publishes the corrected cached state before polling starts, so the subject already holds a
     * value when the first refresh runs.
     */
    fun init() {
        getAccessStateFromCache()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                accessStateSubject.onNext(it)
                startPolling()
            }, {
                it.printStackTrace()
            })
    }

    /**
     * True only for Expired with no active reward; FreeTrial and PaidAccess never show the
     * paywall.
     */
    fun isNeedToShowPaywall(): Single<Boolean> {
        return firstAccessState
            .map { it is AppAccessState.Expired && !rewardUseCase.isRewardActive()}
    }

    /**
     * Each save overwrites the preference string and reports the derived status to analytics,
     * including saves made while correcting the cache.
     */
    private fun saveAccessState(appAccessState: AppAccessState) {
        this.appAccessState = AccessStateCodec.encode(appAccessState)
        amplitudeAnalytics.updateSubscriptionStatus(getSubscriptionStatusUseCase.getStatus(appAccessState))
    }

    companion object {
        /**
         * With the +1 in the remaining-visit formulas, a count of 3 still leaves one free visit.
         */
        private const val FREE_VISITS_COUNT = 3
    }

}
