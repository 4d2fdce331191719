/*
 * Drives the settings screen: it loads a SettingsInfoWrapper snapshot through settingsInfoUseCase
 * on an IO thread, caches it and hands it to the attached SettingsView on the main thread. User
 * actions such as button clicks, switch toggles, ratings and banner taps come in from the view.
 * Most of them write through settingsUseCase or another collaborator, log an analytics event, then
 * call getSettings() again so the view is redrawn from fresh data. Every Rx subscription is passed
 * to addDisposable. Methods that read settingsInfoWrapper need a load to have finished first.
 * Microphone consent can span two calls: requestRecordPermission may show a dialog, and
 * onRecordPermissionResumed finishes the switch later.
 */
package com.daldano.presentation.settings

import android.Manifest
import android.app.Activity
import app.core.AbTestGroup
import app.core.AccessStateManager
import app.core.AccessMicroEvent
import app.core.AnalyticsManager
import app.core.AnswerSoundChangedEvent
import app.core.BannerShownEvent
import app.core.BaseActivity
import app.core.BasePresenter2
import app.core.CashbackCheckStatusEvent
import app.core.ConfigHolder
import app.core.EventDataCollector
import app.core.FeatureFlags
import app.core.FeedbackEmailSender
import app.core.HelpClickedEvent
import app.core.PermissionManager
import app.core.PromocodeEnterEvent
import app.core.ReviewPrompt
import app.core.RewardManager
import app.core.SettingsItem.SettingKey
import app.core.SettingsItem.SwitchType
import app.core.SettingsScreenShownEvent
import app.core.SettingsUseCase
import app.core.SevenDaysMoreOfferShownEvent
import app.core.SevenDaysOffers
import app.core.SubscriptionCheckEvent
import app.core.Switchable
import app.core.TermsOfUseClickedEvent
import app.core.TermsOpenedEvent
import io.reactivex.functions.Consumer
import app.core.WordStatisticsRepository
import app.core.WriteUsClickedEvent
import com.daldano.data.deprecated.LanguageLevel
import com.daldano.domain.analytics.AppEvent
import com.daldano.domain.analytics.FeedbackRateUsEvent
import com.daldano.presentation.education.EducationPresenter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import com.daldano.domain.analytics.BannersPlace
import com.daldano.domain.analytics.BannersReason
import com.daldano.domain.analytics.TermsAndPolicyScreens

class SettingsPresenter @javax.inject.Inject constructor(private val settingsUseCase: SettingsUseCase,
                        private val settingsInfoUseCase: app.core.SettingsInfoUseCase,
                        private val checkSubscriptionStatusUseCase: AccessStateManager,
                        private val writeUsUseCase: FeedbackEmailSender,
                        private val analytics: AnalyticsManager,
                        private val networkUtil: Switchable,
                        private val permissionUseCase: PermissionManager,
                        private val visitRepository: WordStatisticsRepository,
                        private val updateUserPropertiesUseCase: EventDataCollector,
                        private val rewardUseCase: RewardManager,
                        private val rateUseCase: ReviewPrompt,
) : BasePresenter2<SettingsView>() {

    /**
     * Reading this before the first successful getSettings() throws
     * UninitializedPropertyAccessException. A failed reload leaves the previous snapshot in place,
     * because the error handler only prints the stack trace.
     */
    private lateinit var settingsInfoWrapper: SettingsInfoWrapper

    // Set while the record permission dialog is shown; checked again in onRecordPermissionResumed().
    private var pendingRecordPermission: Boolean = false

    init {
        // Runs once per presenter instance, before any view is attached, so the screen-shown event
        // is logged even if attachView is never called.
        trackAppOpened(true)
    }

    /**
     * Stores the rating, reloads settings and logs it, then routes with 4 as the threshold.
     * Example: rating 3 with only the A/B flag on and group B lands in showRateFeedback(3), while
     * rating 5 in group B asks for an in-app review. Groups other than A and B do nothing. With
     * neither flag on, no navigation happens.
     */
    fun rateApp(activity: Activity, rating: Int) {
        rateUseCase.updateRating(rating)
        getSettings()
        trackFeedbackRating(rating)
        // This flag is checked first, so it wins over the A/B flag when both are on. Here the
        // group is never consulted.
        if (FeatureFlags.isRateAppNewFlowEnabled()) {
            if (rating >= 4) {
                view?.openStoreListing()
            } else {
                view?.openSubscriptions()
            }
        } else if (FeatureFlags.isRateAppAbTestEnabled()) {
            val config = ConfigHolder
            if (rating >= 4) {
                if (config.isAbGroupAvailable()) {
                    when (config.abGroup()) {
                        AbTestGroup.GroupA -> {
                            view?.openStoreListing()
                        }
                        AbTestGroup.GroupB -> {
                            // The callback is empty, so nothing further happens after the review
                            // flow, whatever its outcome.
                            rateUseCase.requestReview(activity) {
                            }
                        }
                        else -> Unit
                    }
                } else {
                    // With no A/B group available, a high rating falls back to the store listing,
                    // the same as group A.
                    view?.openStoreListing()
                }
            } else {
                if (config.isAbGroupAvailable()) {
                    when (config.abGroup()) {
                        AbTestGroup.GroupA -> {
                            view?.openSubscriptions()
                        }
                        AbTestGroup.GroupB -> {
                            view?.showRateFeedback(rating)
                        }
                        else -> Unit
                    }
                } else {
                    view?.openSubscriptions()
                }
            }
        }
    }

    /**
     * If balanceData or its balance is null, the cashback info is opened instead. balanceData is
     * read again inside, and this branch runs only when both were non-null.
     */
    fun showBalance() {
        settingsInfoWrapper.balanceData?.balance?.let {
            trackCashbackCheckStatus()
            view?.showBalance(settingsInfoWrapper.balanceData!!)
        } ?: view?.openCashbackInfo()
    }

    /**
     * Maps each known SettingKey to its handler. Any other key throws IllegalStateException
     * through error(), so a new key the view can send needs a branch here.
     */
    fun onSettingsButtonClicked(buttonType: SettingKey) {
        when (buttonType) {
            SettingKey.LANGUAGE_LEVEL -> openLanguageLevel()
            SettingKey.TOPICS -> openTopics()
            SettingKey.WORDS_IN_DAY -> openWordsInDay()
            SettingKey.FEEDBACK -> sendFeedback()
            SettingKey.RESTORE_PURCHASE -> restorePurchase()
            SettingKey.TERMS_OF_USE -> openTermsOfUse()
            SettingKey.PRIVACY_POLICY -> openPrivacyPolicy()
            SettingKey.OPEN_DEBUG -> openDebug()
            SettingKey.NOTIFICATIONS -> openNotifications()
            SettingKey.ENTER_PROMOCODE -> openPromocode()
            else -> error("No support for $buttonType button type")
        }
    }

    fun onSettingsBannerClicked() {
        trackHelpClicked()
    }

    fun onSevenDaysMoreBannerClicked() {
        // Logs the seven-days offer from the cached snapshot before the paywall opens, so it needs
        // a loaded settingsInfoWrapper.
        trackBannerShown()
        view?.openPaywall()
    }

    fun restorePurchase() {
        // When networkUtil reports no connection, the access manager is never called and only the
        // connection error is shown.
        if (networkUtil.isEnabled) {
            checkSubscriptionStatus()
        } else {
            view?.showConnectionError()
        }
    }

    fun onTrialBannerClicked() {
        // Logs the reason taken from the cached discountOffer, then opens the feedback screen
        // rather than a paywall.
        trackTrialBannerShown()
        openFeedback()
    }

    /**
     * Switch types other than these three are ignored silently, unlike unknown buttons in
     * onSettingsButtonClicked, which throw.
     */
    fun onSwitchChanged(switchType: SwitchType, isChecked: Boolean) {
        when (switchType) {
            SwitchType.LISTENING -> onListeningChanged(isChecked)
            SwitchType.PRONOUNCING -> onPronouncingChanged(isChecked)
            SwitchType.ANSWER_SOUND -> onAnswerSoundChanged(isChecked)
            else -> Unit
        }
    }

    /**
     * Starts the async settings load first. showRewardIfAvailable may start a second load. Review
     * info is requested from rateUseCase on every attach, before any rating is given.
     */
    override fun attachView(view: SettingsView) {
        super.attachView(view)
        getSettings()
        showRewardIfAvailable()
        rateUseCase.requestReviewInfo()
    }

    private fun openDebug() {
        view?.openDebug()
    }

    private fun onListeningChanged(isChecked: Boolean) {
        settingsUseCase.setListeningEnabled(isChecked)
        getSettings()
    }

    private fun onPronouncingChanged(isChecked: Boolean) {
        // With no attached view, the toggle is dropped and nothing is stored. The later cast needs
        // the context to be a BaseActivity, or it throws ClassCastException.
        val activity = view?.activityContext ?: return
        // Only turning pronouncing on needs RECORD_AUDIO. Every path that stores the value also
        // reloads settings and asks updateUserPropertiesUseCase for an event.
        if (isChecked) {
            val isGranted = permissionUseCase.hasRecordAudioPermission(activity as BaseActivity)
            if (isGranted) {
                settingsUseCase.setPronouncingEnabled(isChecked)
                getSettings()
                updateUserPropertiesUseCase.requestEvent()
            } else {
                requestRecordPermission(enable = isChecked)
            }
        } else {
            settingsUseCase.setPronouncingEnabled(isChecked)
            getSettings()
            updateUserPropertiesUseCase.requestEvent()
        }
    }

    /**
     * Public, unlike the other switch handlers, so the view can call it directly as well as
     * through onSwitchChanged.
     */
    fun onAnswerSoundChanged(isChecked: Boolean) {
        settingsUseCase.setAnswerSoundOn(isChecked)
        analytics.trackEvent(AnswerSoundChangedEvent(isChecked))
        getSettings()
    }

    /**
     * Chooses between two paths using the last loaded snapshot. If it says to show the app's own
     * dialog, only the dialog is shown and the pending flag is set; the system request is left for
     * later. Otherwise the system permission is requested now, and pronouncing is stored as
     * isGranted && enable, so a denial stores false even though the user switched it on.
     */
    private fun requestRecordPermission(enable: Boolean) {
        val shouldShowDialog = enable && settingsInfoWrapper.shouldShowRecordPermissionDialog
        if (shouldShowDialog) {
            view?.showPermissionDialog()
            pendingRecordPermission = true
        } else {
            val activity = (view?.activityContext ?: return) as BaseActivity
            // Captured before the request so the result can be compared with the state that
            // existed beforehand.
            val wasGranted = permissionUseCase.hasPermission(
                permission = Manifest.permission.RECORD_AUDIO,
                context = activity
            )
            permissionUseCase.requestPermission(
                permission = Manifest.permission.RECORD_AUDIO,
                activity = activity
            ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Starts its own subscription, so the microphone analytics event may arrive
                    // after the settings update below.
                    trackMicroAction(it.isGranted)
                    settingsUseCase.setPronouncingEnabled(it.isGranted && enable)
                    getSettings()
                    updateUserPropertiesUseCase.requestEvent()
                    // Only when the request reports denied while the permission was held before is
                    // updateRecordPermission called, with that earlier value (true).
                    if (!it.isGranted && wasGranted) {
                        settingsUseCase.updateRecordPermission(wasGranted)
                    }
                }, RecordPermissionErrorHandler)
                .also(::addDisposable)
        }
    }

    /**
     * The check event is logged before the request starts. The Boolean result goes to
     * SubscriptionStatusConsumer, which discards it, so the view gets no success or failure
     * message here.
     */
    private fun checkSubscriptionStatus() {
        trackSubscriptionCheck()
        checkSubscriptionStatusUseCase.hasAnyActiveSubscription()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(SubscriptionStatusConsumer, SubscriptionErrorHandler).also(::addDisposable)
    }

    fun sendFeedback() {
        trackFeedbackOpened()
        // The click is logged even when no view is attached, because tracking runs before this
        // early return.
        val supportInfo = view?.contactSupportInfo ?: return
        try {
            // Only NoEmailClientException is turned into an on-screen error. Any other exception
            // from the sender propagates to the caller.
            writeUsUseCase.sendFeedbackEmail(supportInfo.subjectTemplate, true, supportInfo.dialogTitle)
        } catch (e: FeedbackEmailSender.NoEmailClientException) {
            view?.showCantSendError()
        }
    }

    fun openFeedback() {
        view?.openFeedback()
    }

    fun openLanguageLevel() {
        view?.openLevelAndTopicsSettings()
    }

    fun openNotifications() {
        view?.openNotificationSettings()
    }

    fun openPrivacyPolicy() {
        trackTermsOpened()
        view?.openPolicy()
    }

    fun openTermsOfUse() {
        trackTermsOfUseClicked()
        view?.openTerms()
    }

    fun openTopics() {
        view?.openTopicsChange()
    }

    fun openWordsInDay() {
        view?.openStudySettings()
    }

    private fun openPromocode() {
        trackPromocodeClicked()
        view?.showPromocodeDialog()
    }

    private fun trackAppOpened(firstOpen: Boolean) {
        if (firstOpen) {
            analytics.trackEvent(SettingsScreenShownEvent)
        }
    }

    private fun trackFeedbackRating(rating: Int) {
        // The rating is always tagged with the Settings feedback screen, whichever branch rateApp
        // then takes.
        analytics.trackEvent(FeedbackRateUsEvent(rating, AppEvent.FeedbackGiveAdviceScreen.Settings))
    }

    private fun trackCashbackCheckStatus() {
        analytics.trackEvent(CashbackCheckStatusEvent)
    }

    private fun trackPromocodeClicked() {
        analytics.trackEvent(PromocodeEnterEvent(PromocodeEnterEvent.Place.Settings))
    }

    private fun trackMicroAction(isGranted: Boolean) {
        // Loads the visit count on an IO thread and logs the grant result together with it. If the
        // count fails to load, no event is sent and only the stack trace is printed.
        visitRepository.visitsCount
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                analytics.trackEvent(AccessMicroEvent(isGranted, it))
            }, TrackMicroActionErrorHandler)
            .also(::addDisposable)
    }

    private fun trackHelpClicked() {
        analytics.trackEvent(HelpClickedEvent)
    }

    private fun trackBannerShown() {
        val bannersPlace = BannersPlace.SETTINGS
        val days = settingsInfoWrapper.sevenDaysMoreOffer?.days ?: 0
        analytics.trackEvent(SevenDaysMoreOfferShownEvent(bannersPlace, days))
    }

    private fun trackTrialBannerShown() {
        val bannersPlace = BannersPlace.SETTINGS
        // With no discount offer in the snapshot, the banner is reported with TRIAL_EXPIRED as its
        // reason.
        val bannersReason = settingsInfoWrapper.discountOffer?.reason ?: BannersReason.TRIAL_EXPIRED
        analytics.trackEvent(BannerShownEvent(bannersPlace, bannersReason))
    }

    private fun trackTermsOpened() {
        analytics.trackEvent(TermsOpenedEvent(TermsAndPolicyScreens.SETTINGS))
    }

    private fun trackTermsOfUseClicked() {
        analytics.trackEvent(TermsOfUseClickedEvent(TermsAndPolicyScreens.SETTINGS))
    }

    private fun trackFeedbackOpened() {
        analytics.trackEvent(WriteUsClickedEvent)
    }

    private fun trackSubscriptionCheck() {
        analytics.trackEvent(SubscriptionCheckEvent)
    }

    private fun showSettings() {
        view?.showSettingsInfo(settingsInfoWrapper)
    }

    private fun showRewardIfAvailable() {
        // When this returns true, settings are reloaded to pick up the new balance and the
        // reward-end message is shown. When it returns false, nothing happens.
        if (rewardUseCase.updateRewardBalanceIfNeeded()) {
            getSettings()
            view?.showRewardEnd()
        }
    }

    /**
     * The flag is cleared before anything else, so repeated resumes act at most once. If the view
     * is gone, the method returns after clearing it and the pending request is lost.
     */
    fun onRecordPermissionResumed() {
        if (pendingRecordPermission) {
            pendingRecordPermission = false
            val hasPermission = permissionUseCase.hasRecordAudioPermission((view?.activityContext ?: return) as BaseActivity)
            // Only a grant changes the setting. A denial leaves the stored pronouncing value
            // untouched, and no user-property event is requested on this path.
            if (hasPermission) {
                settingsUseCase.setPronouncingEnabled(true)
                getSettings()
            }
        }
    }

    /**
     * The single refresh path used after every change. Each call makes a new subscription, and
     * each result replaces the whole cached snapshot before it is pushed to the view. Overlapping
     * calls can finish in any order, and whichever finishes last wins.
     */
    fun getSettings() {
        settingsInfoUseCase.getSettings()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                settingsInfoWrapper = it
                showSettings()
            }, LoadSettingsErrorHandler)
            .also(::addDisposable)
    }

    companion object

    class SubscriptionInfo

    /**
     * Immutable snapshot of everything the settings screen renders. Equality, hashing and toString
     * are written out by hand over the stored properties.
     */
    class SettingsInfoWrapper(
            val languageLevels: Set<LanguageLevel>,
            val wordsInDay: Int,
            val isListeningEnabled: Boolean,
            val isPronouncingEnabled: Boolean,
            val isAnswerSoundOn: Boolean,
            // Not stored; treated as null in equals, hashCode and toString.
            subscriptionInfoWrapper: SubscriptionInfo?,
            val appRating: Int,
            val shouldShowRecordPermissionDialog: Boolean,
            val sevenDaysMoreOffer: SevenDaysOffers.SevenDaysMoreOffer,
            val discountOffer: SevenDaysOffers.DiscountOffer?,
            val withPromocodeButton: Boolean,
            val day: Int,
            val balanceData: EducationPresenter.TrainingInfoWrapper.BalanceData?
    ) {
        /**
         * Two snapshots are equal when every stored property matches. The constructor-only
         * subscription parameter never takes part.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is SettingsInfoWrapper) return false

            if (languageLevels != other.languageLevels) return false
            if (wordsInDay != other.wordsInDay) return false
            if (isListeningEnabled != other.isListeningEnabled) return false
            if (isPronouncingEnabled != other.isPronouncingEnabled) return false
            if (isAnswerSoundOn != other.isAnswerSoundOn) return false
            if (null != null) return false
            if (appRating != other.appRating) return false
            if (shouldShowRecordPermissionDialog != other.shouldShowRecordPermissionDialog) return false
            if (sevenDaysMoreOffer != other.sevenDaysMoreOffer) return false
            if (discountOffer != other.discountOffer) return false
            if (withPromocodeButton != other.withPromocodeButton) return false
            if (day != other.day) return false
            if (balanceData != other.balanceData) return false

            return true
        }

        override fun hashCode(): Int {
            // Standard 31-multiplier hash over the same properties that equals compares. The
            // constant 0 takes the slot of the unstored parameter, so equal snapshots always hash
            // equally.
            var result = languageLevels.hashCode()
            result = 31 * result + wordsInDay
            result = 31 * result + (if (isListeningEnabled) 1 else 0)
            result = 31 * result + (if (isPronouncingEnabled) 1 else 0)
            result = 31 * result + (if (isAnswerSoundOn) 1 else 0)
            result = 31 * result + (0)
            result = 31 * result + appRating
            result = 31 * result + (if (shouldShowRecordPermissionDialog) 1 else 0)
            result = 31 * result + sevenDaysMoreOffer.hashCode()
            result = 31 * result + (discountOffer?.hashCode() ?: 0)
            result = 31 * result + (if (withPromocodeButton) 1 else 0)
            result = 31 * result + day.hashCode()
            result = 31 * result + (balanceData?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String =
            "SettingsInfoWrapper(languageLevels=$languageLevels, wordsInDay=$wordsInDay, " +
                    "isListeningEnabled=$isListeningEnabled, isPronouncingEnabled=$isPronouncingEnabled, " +
                    "isAnswerSoundOn=$isAnswerSoundOn, subscriptionInfoWrapper=${null}, appRating=$appRating, " +
                    "shouldShowRecordPermissionDialog=$shouldShowRecordPermissionDialog, " +
                    "sevenDaysMoreOffer=$sevenDaysMoreOffer, discountOffer=$discountOffer, " +
                    "withPromocodeButton=$withPromocodeButton, day=$day, balanceData=$balanceData)"

    }

    /**
     * Accepts the subscription check result and ignores it.
     */
    private object SubscriptionStatusConsumer : Consumer<Boolean> {
        override fun accept(value: Boolean) = Unit
    }

    private object LoadSettingsErrorHandler : Consumer<Throwable> {
        /**
         * Giving RxJava an error consumer keeps a failed load from being rethrown as
         * OnErrorNotImplementedException. The failure is printed and the stream ends.
         */
        override fun accept(t: Throwable) = t.printStackTrace()
    }

    /**
     * Same printing behaviour for the visit-count load, so a failure there never affects the
     * permission result.
     */
    private object TrackMicroActionErrorHandler : Consumer<Throwable> {
        override fun accept(t: Throwable) = t.printStackTrace()
    }

    /**
     * A failed subscription check is printed only, and the user gets no message.
     */
    private object SubscriptionErrorHandler : Consumer<Throwable> {
        override fun accept(t: Throwable) = t.printStackTrace()
    }

    /**
     * A failure in the permission request is printed, and neither the setting nor the view is
     * updated.
     */
    private object RecordPermissionErrorHandler : Consumer<Throwable> {
        override fun accept(t: Throwable) = t.printStackTrace()
    }
}
