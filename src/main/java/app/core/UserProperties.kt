/*
 * Holds one immutable snapshot of a user's account, usage, permission, reward and survey state in
 * a single data class, with two nested enums for subscription and auth status. Being a data class,
 * it gets generated equals, hashCode, toString and copy over all constructor fields; copy is
 * shallow, so the topics JSONArray and the surveyAnswers map stay shared between copies.
 */
package app.core

import com.daldano.data.deprecated.LanguageLevel
import com.daldano.domain.model.Answer
import com.daldano.domain.model.Question
import org.json.JSONArray

/**
 * Only the optional fields have defaults: the Int statuses default to -1, most Boolean? statuses
 * to null, but pushNotificationsStatus defaults to false; every other field must be passed
 * explicitly.
 */
data class UserProperties(
    val subscriptionStatus: SubscriptionStatus,
    val abGroupId: Int,
    val configId: String,
    val dateFirstUse: Long,
    val dateDiffCalendar: Int,
    val daysUsageCount: Int,
    val dateLastSeen: Long,
    val wordsPerDay: Int,
    val userId: String? = null,
    val userFacebookStatus: Int = -1,
    val userAuthStatus: UserAuthStatus? = null,
    val mailStatus: Int = -1,
    val mailDomain: String? = null,
    val pushNotificationsStatus: Boolean? = false,
    val microphoneStatus: Boolean? = null,
    val speechRecognitionStatus: Boolean? = null,
    val userAuditionStatus: Boolean? = null,
    val userPronunciationStatus: Boolean? = null,
    val wordsLearnt: Int,
    val wordsWithProblems: Int,
    val languageLevelChosen: Set<LanguageLevel>,
    val userLocale: String,
    val appSignature: String,
    val topicsWorksOnCount: Int,
    val activeTimeCount: Int,
    val topics: JSONArray,
    val topicsCount: Int,
    val extraLearnedWordsCount: Int,
    val learnFinishedCount: Int,
    val repeatedWordsCount: Int,
    val problemWordsHealedCount: Int,
    val learningsWithoutMistakes: Int,
    val learnedWordsWithoutMistakes: Int,
    val knownWordsCount: Int,
    val isPronouncingEnabled: Boolean,
    val isAnswerSoundOn: Boolean,
    val hasMicrophoneAccess: Boolean,
    val areNotificationsEnabled: Boolean,
    val everyDayNotificationTime: Int,
    val surveyAnswers: Map<Question, List<Answer>>,
    val topicsDownloadedPercent: Int,
    val isReinstall: Boolean,
    val deviceIdentifier: String,
    val isFromFacebookDeeplink: Boolean,
    val paywallHardBlock: Boolean,
    val totalActivitiesFinished: Int,
    val weeklyActivitiesFinished: Int,
    val userDevice: String,
    val userCountry: String,
    val rewardBalance: Float,
    val rewardMultiplier: Float,
    val rewardStatus: String,
    val rewardsCount: Int,
    val rewardPromocode: String,
    val rewardIsActive: Boolean,
    val rewardIsFraudTime: Boolean,
    val rewardIsFraudAmount: Boolean,
    val translationPracticeFinished: Int,
    val sentencesTrainedCount: Int,
    val sentencesTrainedExtraCount: Int
) {
    // Each constant carries a string value that differs from its name, e.g. PREMIUM_LIFETIME.value
    // is "forever", so code reading the value gets the lowercase string rather than the enum name.
    enum class SubscriptionStatus(val value: String) {
        FREE_3_DAYS("free_3_days"),
        /**
         * Like the other two blocked states, its value starts with "block_", here
         * "block_trial_unused".
         */
        FREE_3_DAYS_BLOCKED("block_trial_unused"),
        SUBSCRIBED("subscribed"),
        TRIAL("trial"),
        PREMIUM_LIFETIME("forever"),
        TRIAL_EXPIRED_BLOCK("block_trial_expired"),
        SUBSCRIPTION_EXPIRED_BLOCK("block_subscription_expired");
    }

    // Has no entries.
    enum class UserAuthStatus {
        /**
         * With no constants declared, no UserAuthStatus instance can exist, so userAuthStatus can
         * only ever hold null.
         */
        ;
    }
}
