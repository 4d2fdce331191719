/*
 * Runs the paywall shown during onboarding: it loads the user's goal answer, the purchase offers
 * for `paywallScreen` and the skip-button flag, then drives the view from the results.
 * `attachView` starts all of these; the Rx streams work on the io scheduler, deliver on the main
 * thread, and are handed to `addDisposable`. A purchase, a promocode, Continue, Not now or Retry
 * ends the onboarding through `markOnboardingComplete`, which clears `isActive`. While `isActive`
 * is still set on an onboarding paywall, `onStop` schedules a PaywallClosed notification, and
 * `onDestroy` cancels it.
 */
package com.daldano.presentation.onboarding.pages.paywall_challenge

import android.app.Activity
import android.content.Context
import app.core.AlarmScheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import app.core.AnalyticsManager
import app.core.AnswersStorage
import app.core.BasePresenter
import io.reactivex.functions.Consumer
import app.core.EventDataCollector
import io.reactivex.functions.Function
import app.core.NotificationType
import app.core.OfferProductPair
import app.core.OnboardingSurveyPreferences
import app.core.PaywallClosedEvent
import app.core.PaywallScreen
import app.core.PreferenceStore
import app.core.PromocodeEnterEvent
import app.core.PurchaseFlow
import app.core.PurchaseOffersRepository
import app.core.PurchaseResult
import app.core.RewardManager
import io.reactivex.schedulers.Schedulers
import app.core.Switchable
import app.core.TermsOfUseClickedEvent
import app.core.UserConfigRepository
import com.daldano.data.server.OffersItem
import com.daldano.data.server.ProductsItem
import com.daldano.domain.analytics.AppEvent
import com.daldano.domain.analytics.OfferViewShownEvent
import com.daldano.domain.analytics.ProductChosenEvent
import com.daldano.domain.model.Answer
import com.daldano.domain.model.Question
import com.daldano.domain.analytics.TermsAndPolicyScreens
import javax.inject.Inject

class PaywallChallengePresenter @Inject constructor(
    private val surveyResultStorage: AnswersStorage,
    private val offersRepository: PurchaseOffersRepository,
    private val purchaseUseCase: PurchaseFlow,
    private val onBoardingCase: OnboardingSurveyPreferences,
    private val userConfigurationUseCase: UserConfigRepository,
    private val analytics: AnalyticsManager,
    private val networkUtil: Switchable,
    private val updateUserPropertiesUseCase: EventDataCollector,
    private val notificationScheduler: AlarmScheduler,
    private val appPreferences: PreferenceStore,
    private val rewardUseCase: RewardManager,
) : BasePresenter<PaywallChallengeView>() {

    /**
     * Only `ONBOADRING` makes `isOnboardingPaywall` true; null or any other value counts as not
     * onboarding.
     */
    var paywallContext: PaywallContext? = null

    /**
     * Set by `loadSurveyAnswer` in `attachView`; `logOfferViewShown` reads it, so it must run
     * after the view is attached.
     */
    private lateinit var surveyAnswer: Answer

    /**
     * Written only by `selectOffer`; `startPurchase` reads it, so it needs the offers to have
     * loaded at least once.
     */
    lateinit var selectedOffer: SubscriptionPair

    /**
     * Backed by the preference store; when true, the skip button stays hidden whatever the remote
     * flag says.
     */
    private var isPaywallHardBlock
            by appPreferences.isHardBlockPaywall()

    private var skipButtonHidden: Boolean = false

    /**
     * Starts true and is cleared by dismissing, continuing or completing onboarding; `onStop`
     * reads it to decide on the reminder.
     */
    private var isActive: Boolean = true

    var paywallScreen = PaywallScreen.SCREEN_PAYWALL_CHALLENGE

    /**
     * Cleared and refilled on each offers emission; the view gets this same list instance.
     */
    private val subscriptionPairs = arrayListOf<SubscriptionPair>()

    /**
     * The survey answer is loaded first so it is available before any offer or skip-button result
     * arrives.
     */
    override fun attachView(view: PaywallChallengeView) {
        super.attachView(view)
        loadSurveyAnswer()
        loadSubscriptions()
        subscribeToSkipButton()
        showRewardInfo()
    }

    private fun loadSurveyAnswer(){
        // Picks the GOAL answer with the lowest `sortPriority`, falling back to `GOAL_OTHER` when
        // no GOAL answer is stored; for stored priorities 3 and 1, the answer with 1 wins.
        surveyAnswer = surveyResultStorage.loadAllAnswers().getOrDefault(
            Question.GOAL,
            listOf(Answer.GOAL_OTHER)
        ).sortedWith(AnswerSortComparator()).first()
        view?.setAnswer(surveyAnswer)
    }

    private fun loadSubscriptions() {
        val disposable = offersRepository.getPurchaseOffers(paywallScreen)
            .map(SubscriptionPairMapper)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                subscriptionPairs.clear()
                subscriptionPairs.addAll(it)
                view?.setSubscriptions(subscriptionPairs)
                // Default choice, without animation: the first popular offer, otherwise the last
                // one. For [A, B(popular), C] it picks B; with none popular it picks C.
                selectOffer(subscriptionPairs.firstOrNull { it.offer.isPopular } ?: subscriptionPairs.last(), false)
            }, GetSubscriptionsErrorHandler)
        addDisposable(disposable)
    }

    private fun subscribeToSkipButton() {
        val disposable = userConfigurationUseCase.observeOnboardingPaywallNextButtonEnabled()
            .map { it && !isPaywallHardBlock }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                skipButtonHidden = !it
                view?.setCloseVisible(it)
                // The intro check runs again on every flag emission, so `showSuccess` can be
                // called more than once.
                showIntroIfNeeded()
            }, SkipButtonErrorHandler)
        addDisposable(disposable)
    }

    private fun markOnboardingComplete() {
        isActive = false
        onBoardingCase.hideOnBoarding()
    }

    fun isOnboardingPaywall() = isActive && paywallContext == PaywallContext.ONBOADRING

    fun onTermsClicked(context: Context) {
        view?.openTerms()
        logTermsAndPolicyOpened()
    }

    /**
     * Cancels the reminder that `onStop` may have scheduled.
     */
    override fun onDestroy() {
        super.onDestroy()
        notificationScheduler.cancelNotification(NotificationType.PaywallClosed)
    }

    /**
     * Clearing `isActive` first means a later `onStop` schedules no reminder; the view is
     * dismissed before it is detached.
     */
    fun onDismissed() {
        isActive = false
        view?.let {
            it.dismiss()
            detachView(it)
        }
    }

    /**
     * The view calls this to buy the offer that is currently selected.
     */
    fun onPurchaseRequested(activity: Activity) {
        // When offline, no purchase is attempted and only the connection error is shown.
        if (networkUtil.isEnabled) {
            startPurchase(activity)
        } else {
            view?.showConnectionError()
        }
    }

    /**
     * Logs `PaywallClosedEvent`, ends the onboarding, then tells the next screen whether the test
     * is still unfinished.
     */
    fun onContinueClicked() {
        isActive = false
        logPaywallShown()
        markOnboardingComplete()
        view?.openNextScreen(!onBoardingCase.isTestCompleted)
        updateUserPropertiesUseCase.requestEvent()
    }

    fun onNotNowClicked() {
        markOnboardingComplete()
        view?.openThankYou()
    }

    fun onPromocodeClicked() {
        logWelcomePaywallShown()
        view?.showPromocodeDialog()
    }

    fun onSubscriptionSelected(
        subscriptionPair: SubscriptionPair,
        selectedPrice: String,
        otherPrice: String
    ) {
        logSubscriptionSelected(subscriptionPair, selectedPrice, otherPrice)
        selectOffer(subscriptionPair, true)
    }

    /**
     * Both the initial default and user taps go through here, so `selectedOffer` always matches
     * what the view highlights.
     */
    private fun selectOffer(subscriptionPair: SubscriptionPair, withAnim: Boolean) {
        selectedOffer = subscriptionPair
        view?.selectSubscription(selectedOffer, withAnim)
    }

    private fun startPurchase(activity: Activity) {
        val disposable = purchaseUseCase.execute(
            activity, selectedOffer.offer, selectedOffer.product, paywallScreen
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Only `Success` acts; any other result leaves the user on the paywall.
                when (it) {
                    is PurchaseResult.Success -> {
                        // Analytics is flushed before the user leaves the paywall.
                        analytics.flush()
                        updateUserPropertiesUseCase.requestEvent()
                        markOnboardingComplete()
                        view?.openThankYou()
                    }
                    else -> {}
                }
            }, BuySubscriptionErrorHandler)
        addDisposable(disposable)
    }

    private fun showIntroIfNeeded() {
        // The success intro is shown only to users the config marks as from the UAE.
        if (userConfigurationUseCase.isUserFromUae()) {
            view?.showSuccess()
        }
    }

    /** A promocode gave access: the onboarding ends as after a purchase. */
    fun onPromocodeActivated() {
        markOnboardingComplete()
        view?.openNextScreen(!onBoardingCase.isTestCompleted)
    }

    /**
     * Unlike Continue, this always passes true to the next screen.
     */
    fun onRetryPurchase() {
        markOnboardingComplete()
        view?.openNextScreen(true)
    }

    data class SubscriptionPair(val offer: OffersItem, val product: ProductsItem)

    /**
     * Copies each offer and product pair one to one, keeping the order, so that "last" in the
     * default choice refers to the repository's order.
     */
    private object SubscriptionPairMapper : Function<List<OfferProductPair>, List<SubscriptionPair>> {
        override fun apply(t: List<OfferProductPair>): List<SubscriptionPair> = t.map {
            return@map SubscriptionPair(it.offer, it.product)
        }
    }

    /**
     * Each error handler only prints the stack trace, and the stream ends; supplying one keeps
     * RxJava from raising OnErrorNotImplementedException.
     */
    private object BuySubscriptionErrorHandler : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            t.printStackTrace()
        }
    }

    private object GetSubscriptionsErrorHandler : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            t.printStackTrace()
        }
    }

    private object SkipButtonErrorHandler : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            t.printStackTrace()
        }
    }

    private fun logPaywallShown() {
        analytics.trackEvent(PaywallClosedEvent)
    }

    private fun logWelcomePaywallShown() {
        analytics.trackEvent(PromocodeEnterEvent(PromocodeEnterEvent.Place.WelcomePaywall))
    }

    private fun logSubscriptionSelected(
        subscriptionPair: SubscriptionPair,
        selectedPrice: String,
        otherPrice: String
    ) {
        // An offer with a local price of 0f is reported as FixedUsd, and any other offer as
        // LocalGoogle.
        val priceType = if (subscriptionPair.offer.localPriceFloat == 0f)
            AppEvent.PriceType.FixedUsd
        else
            AppEvent.PriceType.LocalGoogle
        analytics.trackEvent(
            ProductChosenEvent(
                productId = subscriptionPair.product.productId.orEmpty(),
                isPopular = subscriptionPair.offer.isPopular,
                priceType = priceType,
                productPrice = selectedPrice
            )
        )
    }

    fun logOfferViewShown(
        isPriceForPeriodHidden: Boolean,
        firstPrice: String,
        secondPrice: String
    ) {
        val goal = surveyAnswer.id
        // Requires at least one popular and one non-popular offer, both with non-null product ids;
        // `first` and `!!` throw otherwise.
        val popularId =
            subscriptionPairs.first { it.offer.isPopular }.product.productId!!
        val secondaryId =
            subscriptionPairs.first { it.offer.isPopular.not() }.product.productId!!
        // LocalGoogle only when both prices are non-blank; for "" and "4.99" it reports FixedUsd.
        val priceType = if (!firstPrice.isBlank() && !secondPrice.isBlank())
            AppEvent.PriceType.LocalGoogle
        else
            AppEvent.PriceType.FixedUsd
        val event = OfferViewShownEvent(
            content = goal,
            popularProductId = popularId,
            secondProductId = secondaryId,
            isPeriodPriceHidden = isPriceForPeriodHidden,
            priceType = priceType,
            localPriceFirst = firstPrice,
            localPriceSecond = secondPrice
        )
        analytics.trackEvent(event)
    }

    private fun logTermsAndPolicyOpened() {
        analytics.trackEvent(TermsOfUseClickedEvent(TermsAndPolicyScreens.PAYWALL))
    }

    fun showRewardInfo() {
        // The promocode entry is shown only when the reward manager offers a reward.
        view?.setPromocodeVisible(rewardUseCase.shouldShowRewardOffer())
    }

    override fun onStop() {
        super.onStop()
        // The reminder is scheduled only when the user leaves an onboarding paywall that is still
        // active.
        if (isOnboardingPaywall()) {
            notificationScheduler.scheduleByType(NotificationType.PaywallClosed)
        }
    }

    /**
     * Orders answers by ascending `sortPriority`, so `first()` yields the lowest value.
     */
    class AnswerSortComparator : Comparator<Answer> {
        override fun compare(o1: Answer, o2: Answer): Int =
            o1.sortPriority.compareTo(o2.sortPriority)
    }
}
