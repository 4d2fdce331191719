/*
 * Gives typed access to stored app settings: each method returns a new PreferenceProperty over the
 * one shared SharedPreferences, pairing a fixed key with a default. Most defaults come from an
 * AppSettings built once from the context, and the rest are literals here. The key string, not the
 * method name, identifies stored data, so changing a key leaves existing values unread.
 */
package app.core

import android.content.Context
import android.content.SharedPreferences
import com.daldano.data.server.toJson
import javax.inject.Inject

class PreferenceStore @Inject constructor(
    private val context: Context,
    private val preferences: SharedPreferences
) {

    /**
     * Created once per store and read only for the default values passed to the properties below.
     */
    private val settings = AppSettings(context)

    /**
     * Here, as in most methods, the key matches the method name; a changed key string would find
     * nothing stored and fall back to the default.
     */
    fun isAnswerSoundOn() = PreferenceProperty(
        preferences, "isAnswerSoundOn", settings.isAnswerSoundOnDefault
    )

    /**
     * The key is "caltaliaSync", without the "is" prefix the method name has. Keep it as written so
     * existing data is still read.
     */
    fun isCaltaliaSync() = PreferenceProperty(
        preferences, "caltaliaSync", settings.isCaltaliaSyncDefault
    )

    /**
     * The methods hold no state, so calling one twice gives two property objects over the same
     * key.
     */
    fun isConstructorFirstTimeHintShown() = PreferenceProperty(
        preferences, "isConstructorFirstTimeHintShown", settings.isConstructorFirstTimeHintShownDefault
    )

    /**
     * The two fraud flags take a literal false default rather than a settings value.
     */
    fun isFraudByAmount() = PreferenceProperty(
        preferences, "isFraudByAmount", false
    )

    fun isFraudByTimeForwarding() = PreferenceProperty(
        preferences, "isFraudByTimeForwarding", false
    )

    fun isFromDeeplink() = PreferenceProperty(
        preferences, "isFromDeeplink", settings.isFromDeeplinkDefault
    )

    fun isListeningEnabled() = PreferenceProperty(
        preferences, "isListeningEnabled", settings.isListeningEnabledDefault
    )

    fun isMigrationFlowChecked() = PreferenceProperty(
        preferences, "isMigrationFlowChecked", settings.isMigrationFlowCheckedDefault
    )

    fun isNeedToShowPronouncingHelpArrow() = PreferenceProperty(
        preferences, "isNeedToShowPronouncingHelpArrow", settings.isNeedToShowPronouncingHelpArrowDefault
    )

    fun isNewbie() = PreferenceProperty(
        preferences, "isNewbie", settings.isNewbieDefault
    )

    fun isNotificationsEnabled() = PreferenceProperty(
        preferences, "isNotificationsEnabled", settings.isNotificationsEnabledDefault
    )

    fun isOnBoardingShowing() = PreferenceProperty(
        preferences, "isOnBoardingShowing", settings.isOnBoardingShowingDefault
    )

    fun isHardBlockPaywall() = PreferenceProperty(
        preferences, "isHardBlockPaywall", settings.isHardBlockPaywallDefault
    )

    fun isPronouncingEnabled() = PreferenceProperty(
        preferences, "isPronouncingEnabled", settings.isPronouncingEnabledDefault
    )

    /**
     * isRealmMigratedToRoom and isMigrationFlowChecked use separate keys, so writing one leaves
     * the other unchanged.
     */
    fun isRealmMigratedToRoom() = PreferenceProperty(
        preferences, "isRealmMigratedToRoom", settings.isRealmMigratedToRoomDefault
    )

    fun isReinstall() = PreferenceProperty(
        preferences, "isReinstall", settings.isReinstallDefault
    )

    /**
     * The four reward flags that start here all default to a literal false.
     */
    fun isRewardEarnedForOnboardingTest() = PreferenceProperty(
        preferences, "isRewardEarnedForOnboardingTest", false
    )

    fun isRewardInfoVisitedAfterWithdrawalAvailable() = PreferenceProperty(
        preferences, "isRewardInfoVisitedAfterWithdrawalAvailable", false
    )

    fun isRewardEarnedForOnboardingTestChecked() = PreferenceProperty(
        preferences, "isRewardEarnedForOnboardingTestChecked", false
    )

    fun isRewardTermsAgreed() = PreferenceProperty(
        preferences, "isRewardTermsAgreed", false
    )

    fun isSubscriptionOnStartChecked() = PreferenceProperty(
        preferences, "isSubscriptionOnStartChecked", settings.isSubscriptionOnStartCheckedDefault
    )

    fun isSurveyCompleted() = PreferenceProperty(
        preferences, "isSurveyCompleted", settings.isSurveyCompletedDefault
    )

    fun isSurveyEnabled() = PreferenceProperty(
        preferences, "isSurveyEnabled", settings.isSurveyEnabledDefault
    )

    fun isTestComplete() = PreferenceProperty(
        preferences, "isTestComplete", settings.isTestCompleteDefault
    )

    fun lastSubscriptionStatus() = PreferenceProperty(
        preferences, "lastSubscriptionStatus", settings.lastSubscriptionStatusDefault
    )

    /**
     * Like the reward strings below, this one takes an empty-string literal as its default, not a
     * settings value.
     */
    fun localPrices() = PreferenceProperty(
        preferences, "localPrices", ""
    )

    fun alphabetSource() = PreferenceProperty(
        preferences, "alphabetSource", settings.alphabetSourceDefault
    )

    fun rewardConfiguration() = PreferenceProperty(
        preferences, "rewardConfiguration", ""
    )

    fun digitsSource() = PreferenceProperty(
        preferences, "digitsSource", settings.digitsSourceDefault
    )

    fun rewardPromocode() = PreferenceProperty(
        preferences, "rewardPromocode", ""
    )

    /**
     * The stored key is appRating1, not the method name; values under any other key are not read
     * here.
     */
    fun appRating() = PreferenceProperty(
        preferences, "appRating1", settings.appRatingDefault
    )

    /**
     * The default is RewardStatus.Disabled in its value form, so reads before any write return
     * that form, not the enum itself.
     */
    fun rewardStatus() = PreferenceProperty(
        preferences, "rewardStatus", RewardStatus.Disabled.value
    )

    fun appStateString() = PreferenceProperty(
        preferences, "appStateString", settings.appStateStringDefault
    )

    fun rewardWithdrawalStatus() = PreferenceProperty(
        preferences, "rewardWithdrawalStatus", ""
    )

    fun appType() = PreferenceProperty(
        preferences, "appType", settings.appTypeDefault
    )

    /**
     * Defaults to -1, so a count that was never written differs from a stored count of zero.
     */
    fun rewardsCount() = PreferenceProperty(
        preferences, "rewardsCount", -1
    )

    fun daysInUseCount() = PreferenceProperty(
        preferences, "daysInUseCount", settings.daysInUseCountDefault
    )

    /**
     * Stored as JSON text: the default wraps settings.languageLevelDefault in a one-element list
     * and serialises it with toJson, so even the default is list-shaped.
     */
    fun languageLevel() = PreferenceProperty(
        preferences, "languageLevel", listOf(settings.languageLevelDefault).toJson()
    )

    fun lastMainPageLaunchDate() = PreferenceProperty(preferences,
        "lastMainPageLaunchDate",
        settings.lastMainPageLaunchDateDefault
    )

    fun shouldShowNotificationsPermissionDialog() = PreferenceProperty(
        preferences,
        "shouldShowNotificationsPermissionDialog",
        settings.shouldShowNotificationsPermissionDialogDefault
    )

    fun lastVisitTimestamp() = PreferenceProperty(preferences,
        "lastVisitTimestamp",
        settings.lastVisitTimestampDefault
    )

    fun shouldShowRecordPermissionDialog() = PreferenceProperty(
        preferences,
        "shouldShowRecordPermissionDialog",
        settings.shouldShowRecordPermissionDialogDefault
    )

    fun learningWordsInDayCount() = PreferenceProperty(
        preferences,
        "learningWordsInDayCount",
        settings.learningWordsInDayCountDefault
    )

    fun shouldShowTranslationPracticeButtonAnimation() = PreferenceProperty(preferences,
        "shouldShowTranslationPracticeButtonAnimation",
        settings.shouldShowTranslationPracticeButtonAnimationDefault
    )

    /**
     * localNotificationTypes, notificationsTime and isNotificationsEnabled are three separate
     * keys, so writing one leaves the others as they were.
     */
    fun localNotificationTypes() = PreferenceProperty(preferences,
        "localNotificationTypes",
        settings.localNotificationTypesDefault
    )

    fun showPaywallIfHasPurchases() = PreferenceProperty(preferences,
        "showPaywallIfHasPurchases",
        settings.showPaywallIfHasPurchasesDefault
    )

    fun notificationsTime() = PreferenceProperty(preferences,
        "notificationsTime",
        settings.notificationsTimeDefault
    )

    fun timeInLearning() = PreferenceProperty(preferences,
        "timeInLearning",
        settings.timeInLearningDefault
    )

    fun rateLaterDateClickedMillis() = PreferenceProperty(preferences,
        "rateLaterDateClickedMillis",
        settings.rateLaterDateClickedMillisDefault
    )

    fun userCountry() = PreferenceProperty(preferences,
        "userCountry",
        settings.userCountryDefault
    )

    fun rateScreenShownMillis() = PreferenceProperty(preferences,
        "rateScreenShownMillis",
        settings.rateScreenShownMillisDefault
    )

    fun rateSkipCount() = PreferenceProperty(preferences,
        "rateSkipCount",
        settings.rateSkipCountDefault
    )

    fun regDate() = PreferenceProperty(preferences,
        "regDate",
        settings.regDateDefault
    )

    fun revision() = PreferenceProperty(preferences,
        "revision",
        settings.revisionDefault
    )

    /**
     * The default is the Float literal 0f, unlike the integer and long defaults elsewhere in this
     * store.
     */
    fun rewardBalance() = PreferenceProperty(
        preferences, "rewardBalance", 0f
    )

    /**
     * Uses the same rewardPromocode key as rewardPromocode, so both properties read and write one
     * stored value.
     */
    fun rewardPromocodeFallback() = PreferenceProperty(
        preferences, "rewardPromocode", ""
    )

    fun rotateOffersOnPaywallInfo() = PreferenceProperty(preferences,
        "rotateOffersOnPaywallInfo",
        settings.rotateOffersOnPaywallInfoDefault
    )

    fun nativeLanguage() = PreferenceProperty(preferences,
        "nativeLanguage",
        settings.nativeLanguageDefault
    )

    fun selectedWordsForLearning() = PreferenceProperty(preferences,
        "selectedWordsForLearning",
        settings.selectedWordsForLearningDefault
    )

    /**
     * w2wAccessExpireTime below keeps a separate expiry under its own key, with a literal 0L
     * default.
     */
    fun subscriptionExpireTime() = PreferenceProperty(preferences,
        "subscriptionExpireTime",
        settings.subscriptionExpireTimeDefault
    )

    /** Expiry (ms) of web-to-wallet access as the backend last reported it; 0 = none. */
    fun w2wAccessExpireTime() = PreferenceProperty(preferences, "w2wAccessExpireTime", 0L)

    fun targetLanguage() = PreferenceProperty(preferences,
        "targetLanguage",
        settings.targetLanguageDefault
    )

    fun translationPracticeDirection() = PreferenceProperty(preferences,
        "translationPracticeDirection",
        settings.translationPracticeDirectionDefault
    )

    fun trialReminderTime() = PreferenceProperty(preferences,
        "trialReminderTime",
        settings.trialReminderTimeDefault
    )

    /**
     * Shares a stem with isSubscriptionOnStartChecked but has its own key, so the two values are
     * stored apart.
     */
    fun hasSubscriptionOnStart() = PreferenceProperty(preferences,
        "hasSubscriptionOnStart",
        settings.hasSubscriptionOnStartDefault
    )
}
