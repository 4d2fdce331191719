package app.core

import android.content.Context
import com.daldano.data.deprecated.LanguageLevel
import com.daldano.data.server.UrlProviderModule
import com.daldano.domain.TranslationPracticeDirection

/**
 * Default values of the stored preferences (see PreferenceStore), read while nothing is stored
 * yet, and a few fixed content settings.
 */
class AppSettings(private val context: Context) {
    val isAnswerSoundOnDefault = true
    val isCaltaliaSyncDefault = false
    val isConstructorFirstTimeHintShownDefault = false
    val isFromDeeplinkDefault = false
    val isListeningEnabledDefault = true
    val isMigrationFlowCheckedDefault = false
    val isNeedToShowPronouncingHelpArrowDefault = true
    val isNewbieDefault = true
    val isNotificationsEnabledDefault = true
    val isOnBoardingShowingDefault = false
    val isHardBlockPaywallDefault = false
    val isPronouncingEnabledDefault = true
    val isRealmMigratedToRoomDefault = false
    val isReinstallDefault = false
    val isSubscriptionOnStartCheckedDefault = false
    val isSurveyCompletedDefault = false
    val isSurveyEnabledDefault = false
    val isTestCompleteDefault = false
    val hasSubscriptionOnStartDefault = false
    val showPaywallIfHasPurchasesDefault = false
    val shouldShowNotificationsPermissionDialogDefault = true
    val shouldShowRecordPermissionDialogDefault = true
    val shouldShowTranslationPracticeButtonAnimationDefault = true

    val lastSubscriptionStatusDefault = ""
    val alphabetSourceDefault = "json/alphabet.json"
    val digitsSourceDefault = "json/digits.json"
    val appStateStringDefault = ""
    val appTypeDefault = ""
    val localNotificationTypesDefault = ""
    val rotateOffersOnPaywallInfoDefault = ""
    /** No words chosen yet (WordSelectionRepository parses the stored json). */
    val selectedWordsForLearningDefault = SavedWordsModel.empty().toJson()
    val userCountryDefault = ""
    /** Empty until the user chooses: LanguageManager.hasNativeLanguage reads that as a first start. */
    val nativeLanguageDefault = ""
    val targetLanguageDefault = "en"
    val languageLevelDefault = LanguageLevel.Beginner

    val appRatingDefault = 0
    val daysInUseCountDefault = 0
    val learningWordsInDayCountDefault = 5
    val rateSkipCountDefault = 0
    val revisionDefault = 0
    val translationPracticeDirectionDefault = TranslationPracticeDirection.FROM_ENG_TO_NATIVE.ordinal

    val lastMainPageLaunchDateDefault = 0L
    val lastVisitTimestampDefault = 0L
    val timeInLearningDefault = 0L
    val rateLaterDateClickedMillisDefault = 0L
    val rateScreenShownMillisDefault = 0L
    val subscriptionExpireTimeDefault = 0L
    val trialReminderTimeDefault = 0L

    /** Daily notifications at 19:30 local time (today's date, as of this read). */
    val notificationsTimeDefault: Long
        get() = java.util.Calendar.getInstance().apply {
            set(java.util.Calendar.HOUR_OF_DAY, 19)
            set(java.util.Calendar.MINUTE, 30)
        }.timeInMillis

    /** The registration date is the app's first install time. */
    val regDateDefault: Long
        get() = runCatching {
            context.packageManager.getPackageInfo(context.packageName, 0).firstInstallTime
        }.getOrDefault(System.currentTimeMillis())

    /** Topics chosen for a learner of each level before they pick their own; none are fixed yet. */
    val preselectedTopics: Map<LanguageLevel, Array<Long>> = emptyMap()

    /** Address of a topic's speech archive on the backend the app is pointed at (UrlProviderModule); %s is the topic name. */
    fun speechPathFormat() = UrlProviderModule().provideApiUrl().baseUrl + "speech/%s.zip"
}
