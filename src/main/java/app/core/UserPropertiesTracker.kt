/*
 * Sends events and user-property updates to one analytics SDK reached through
 * AnalyticsSdk.instance(), which every method fetches on each call instead of storing.
 * initAmplitude sets that instance up with an API key from resources, foreground tracking, the
 * user id and a session. sendEvent forwards one event with its params as JSON, and logRevenue
 * sends a revenue record built from a purchase item. Each update method builds an EventParams with
 * one or a few properties, logs a message and passes them to identify. updateUserProperties sends
 * a full snapshot in one call and reuses many property names of the single-field methods.
 */
package app.core

import android.app.Application
import android.content.Context
import com.daldano.domain.analytics.AnalyticsFormatter
import com.daldano.domain.analytics.SurveyPlace
import com.daldano.domain.model.Answer
import com.daldano.domain.model.Question
import com.cleverapps.english.R
import org.json.JSONArray
import org.json.JSONObject
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class UserPropertiesTracker @Inject constructor(
    private val context: Context,
    private val userIdUseCase: UserIdManager,
    private val dateUtil: DateFormatting
) : AnalyticsTracker2() {

    /**
     * Assigned only in the init block and never reassigned afterwards; getTrackedKeys returns this
     * same list.
     */
    private val trackedKeys: List<String>

    override fun getTrackedKeys() = trackedKeys

    init {
        // Each addAll passes the keys of every constant of one enum to the list that build()
        // returns at that point. trackedKeys then receives the list from the final build() call.
        val builder = KeyListBuilder()
        builder.build().addAll(NotificationEventName.values().map { it.key })
        builder.build().addAll(AppEventType.values().map { it.key })
        builder.build().addAll(UserLanguageKey.values().map { it.key })
        builder.build().addAll(UserNotificationKey.values().map { it.key })
        builder.build().addAll(SalesEvent.values().map { it.key })
        builder.build().addAll(AnalyticsEventName.values().map { it.key })
        builder.build().addAll(UserMicrophoneKey.values().map { it.key })
        builder.build().addAll(UserSurveyKey.values().map { it.key })
        builder.build().addAll(StatisticsEventName.values().map { it.key })
        builder.build().addAll(UserLearnKey.values().map { it.key })
        builder.build().addAll(UserSubscriptionKey.values().map { it.key })
        builder.build().addAll(UserSentenceKey.values().map { it.key })
        builder.build().addAll(CashbackEventName.values().map { it.key })
        builder.build().addAll(UserDeviceKey.values().map { it.key })
        builder.build().addAll(FeedbackType.values().map { it.key })
        trackedKeys = builder.build()
    }

    /**
     * The whole params map is written to the log message and then wrapped in a JSONObject, so
     * every value passed in appears both in log output and in the sent event.
     */
    override fun sendEvent(key: String, params: Map<String, Any>) {
        Logger.log(this, "[ANALYTICS_AMPLITUDE] Log event $key: $params")
        val callback = AnalyticsSdk.instance()
        callback.logEvent(key, JSONObject(params))
    }

    /**
     * Uses the "a/b_group" property name that updateUserProperties also sends, so both methods
     * write the same user property.
     */
    fun updateAbGroup(abGroup: Int) {
        val eventParams = EventParams()
        eventParams.putInt("a/b_group", abGroup)
        Logger.log(this, "[ANALYTICS AMPLITUDE] Update user properties ab group")
        val callback = AnalyticsSdk.instance()
        callback.identify(eventParams)
    }

    /**
     * Sends a revenue record with quantity fixed at 1, and a price from PriceCalculator rather
     * than the raw item.price. item.price goes into the event properties as "total_price".
     */
    fun logRevenue(item: PurchaseAnalyticItem) {
        val event = RevenueEvent().apply {
            this.productId = item.productId
            this.price = PriceCalculator.calculatePrice(context, item).toDouble()
            this.quantity = 1
            // Any item that is not manual is labelled "trial"; there is no third value.
            this.revenueType = if (item.isManual) "manual" else "trial"
            this.eventProperties = JSONObject().apply {
                put("total_price", item.price)
                put("screen_name", item.purchaseScreen.screenReadableName)
                // toString() on a null orderId yields the text "null" rather than omitting the
                // field.
                put("order_id", item.orderId.toString())
                // A null orderId makes contains return null, the elvis gives true, and is_hacked
                // is false. "GPA.123" contains "GPA" and gives false; "XYZ" does not and gives
                // true.
                put("is_hacked", !(item.orderId?.contains("GPA") ?: true))
            }
        }
        Logger.log(this, "[ANALYTICS] Log revenue")
        val callback = AnalyticsSdk.instance()
        callback.logRevenueV2(event)
    }

    /**
     * Sets up the shared SDK instance with the key from string resources, turns on foreground
     * tracking, sets the user id from UserIdManager, and then starts a session. The other methods
     * work with this same instance.
     */
    fun initAmplitude(appContext: Application) {
        val amplitude = AnalyticsSdk.instance()
        amplitude.initialize(appContext, appContext.getString(R.string.amplitude_key))
        amplitude.enableForegroundTracking(appContext)
        amplitude.setUserId(userIdUseCase.getUserId())
        amplitude.startSession()
    }

    /**
     * The date string is sent as given, with no formatting here.
     */
    fun updateActualDate(date: String) {
        val eventParams = EventParams()
        eventParams.putString("date_actual_today", date)
        Logger.log(this, "[ANALYTICS] Update user actual date complete")
        val callback = AnalyticsSdk.instance()
        callback.identify(eventParams)
    }

    /**
     * Both timestamps are formatted with DateOnly, so only the calendar date reaches the profile.
     * The four property names match the ones updateUserProperties sends.
     */
    fun updateDateUsageProperties(
        dateFirstUse: Long,
        dateDiffCalendar: Int,
        daysUsageCount: Int,
        dateLastSeen: Long
    ) {
        val dateOnly = DateFormatting.DateDisplayFormat.DateOnly
        val eventParams = EventParams()
        eventParams.putString("date_first_use", dateUtil.format(dateFirstUse, dateOnly))
        eventParams.putInt("date_diff_calendar", dateDiffCalendar)
        eventParams.putInt("date_usage_count", daysUsageCount)
        eventParams.putString("date_last_seen", dateUtil.format(dateLastSeen, dateOnly))
        Logger.log(this, "[ANALYTICS] Update date usage user properties")
        val callback = AnalyticsSdk.instance()
        callback.identify(eventParams)
    }

    /**
     * Sets the amount-based fraud flag only; the time-based flag has its own property and method
     * below.
     */
    fun updateRewardFraudByAmount(isFraud: Boolean) {
        val eventParams = EventParams()
        eventParams.putBoolean("cashback_fraud_suspect_amount", isFraud)
        Logger.log(this, "[ANALYTICS] Update user reward fraud by amount complete")
        val callback = AnalyticsSdk.instance()
        callback.identify(eventParams)
    }

    fun updateRewardFraudByTime(isFraud: Boolean) {
        val eventParams = EventParams()
        eventParams.putBoolean("cashback_fraud_suspect_time", isFraud)
        Logger.log(this, "[ANALYTICS] Update user reward fraud by time complete")
        val callback = AnalyticsSdk.instance()
        callback.identify(eventParams)
    }

    fun updateWordsWoMistakesCount(count: Int) {
        val eventParams = EventParams()
        eventParams.putInt("words_wo_mistakes_count", count)
        Logger.log(this, "[ANALYTICS] Update user words_wo_mistakes_count complete")
        val callback = AnalyticsSdk.instance()
        callback.identify(eventParams)
    }

    fun updateWordsKnownCount(count: Int) {
        val eventParams = EventParams()
        eventParams.putInt("words_known_count", count)
        Logger.log(this, "[ANALYTICS] Update user words known count complete")
        val callback = AnalyticsSdk.instance()
        callback.identify(eventParams)
    }

    fun updateWordsRepeatedCount(count: Int) {
        val eventParams = EventParams()
        eventParams.putInt("words_repeated_count", count)
        Logger.log(this, "[ANALYTICS] Update user words_repeated_count complete")
        val callback = AnalyticsSdk.instance()
        callback.identify(eventParams)
    }

    /**
     * The balance goes through TextFormatter.formatBalance and is sent as a string, matching the
     * "cashback_balance" handling in updateUserProperties.
     */
    fun updateRewardBalance(balance: Float) {
        val eventParams = EventParams()
        eventParams.putString("cashback_balance", TextFormatter.formatBalance(balance))
        Logger.log(this, "[ANALYTICS] Update user reward balance complete")
        val callback = AnalyticsSdk.instance()
        callback.identify(eventParams)
    }

    fun updateRewardCount(newCount: Int) {
        val eventParams = EventParams()
        eventParams.putInt("cashback_num_of_rewards", newCount)
        Logger.log(this, "[ANALYTICS] Update user reward count complete")
        val callback = AnalyticsSdk.instance()
        callback.identify(eventParams)
    }

    fun updateRewardProgramActive(isActive: Boolean) {
        val eventParams = EventParams()
        eventParams.putBoolean("cashback_b2b_program_active", isActive)
        Logger.log(this, "[ANALYTICS] Update user reward program active complete")
        val callback = AnalyticsSdk.instance()
        callback.identify(eventParams)
    }

    fun updateRewardPromocode(promocode: String) {
        // A blank or empty promocode returns before any identify call, matching the non-blank
        // check in updateUserProperties.
        if (promocode.isBlank()) return
        val eventParams = EventParams()
        eventParams.putString("cashback_b2b_promocode", promocode)
        Logger.log(this, "[ANALYTICS] Update user reward promocode complete")
        val callback = AnalyticsSdk.instance()
        callback.identify(eventParams)
    }

    /**
     * Sends the status's value string, not the enum name.
     */
    fun updateRewardStatus(status: RewardStatus) {
        val eventParams = EventParams()
        eventParams.putString("cashback_status", status.value)
        Logger.log(this, "[ANALYTICS] Update user reward status complete")
        val callback = AnalyticsSdk.instance()
        callback.identify(eventParams)
    }

    /**
     * Both counters go in one identify call, so they always arrive together.
     */
    fun updateSentencesTrainedCounts(sentencesTrainedCount: Int, sentencesTrainedExtraCount: Int) {
        val eventParams = EventParams()
        eventParams.putInt("sentences_trained_count", sentencesTrainedCount)
        eventParams.putInt("sentences_trained_extra_count", sentencesTrainedExtraCount)
        Logger
            .log(this, "[ANALYTICS] Update user sentences_trained_count and sentences_trained_extra_count complete")
        val callback = AnalyticsSdk.instance()
        callback.identify(eventParams)
    }

    /**
     * The instance is fetched and used in one expression; the effect is the same as in the other
     * methods.
     */
    fun updateSubscriptionStatus(status: UserProperties.SubscriptionStatus) {
        val eventParams = EventParams()
        eventParams.putString("subscription_status", status.value)
        Logger.log(this, "[ANALYTICS] Update user properties: subscription status")
        AnalyticsSdk.instance().identify(eventParams)
    }

    /**
     * Each question id becomes a property name. A multi-choice question sends all its answers as
     * JSON from AnalyticsFormatter. Otherwise only the first answer's id is sent, and first()
     * throws NoSuchElementException if that answer list is empty.
     */
    fun updateSurveyAnswers(surveyAnswers: Map<Question, List<Answer>>) {
        val eventParams = EventParams()
        for (entry in surveyAnswers.entries) {
            if (entry.key.hasMultiChoice) {
                eventParams.putObject(
                    entry.key.id,
                    AnalyticsFormatter.answersToJson(entry.value)
                )
            } else {
                eventParams.putString(entry.key.id, entry.value.first().id)
            }
        }
        Logger.log(this, "[ANALYTICS] Update user survey answers")
        val callback = AnalyticsSdk.instance()
        callback.identify(eventParams)
    }

    /**
     * The place is turned into text by AnalyticsFormatter before it is sent as "survey_finished".
     */
    fun updateSurveyComplete(place: SurveyPlace) {
        val eventParams = EventParams()
        eventParams.putString("survey_finished", AnalyticsFormatter.surveyPlaceToString(place))
        Logger.log(this, "[ANALYTICS] Update user survey complete")
        val callback = AnalyticsSdk.instance()
        callback.identify(eventParams)
    }

    /**
     * topicsCount is sent exactly as passed; nothing here checks it against the length of topics.
     */
    fun updateTopics(topics: JSONArray, topicsCount: Int) {
        val eventParams = EventParams()
        eventParams.putObject("topics", topics)
        eventParams.putInt("topics_count", topicsCount)
        Logger.log(this, "[ANALYTICS] Update user properties: topics and topics_count")
        AnalyticsSdk.instance().identify(eventParams)
    }

    fun updateTotalActivitiesFinished(totalActivitiesFinished: Int) {
        val eventParams = EventParams()
        eventParams.putInt("total_activities_finished", totalActivitiesFinished)
        Logger.log(this, "[ANALYTICS] Update user totalActivitiesFinished complete")
        val callback = AnalyticsSdk.instance()
        callback.identify(eventParams)
    }

    /**
     * Only non-null arguments are added, e.g. updateCompletedDays(maxDaysInRow = 5) sends just
     * max_completed_days_streak. With all three null, identify still runs with empty params.
     */
    fun updateCompletedDays(
        totalCompletedDays: Int? = null,
        maxDaysInRow: Int? = null,
        totalLearnDays: Int? = null
    ) {
        val eventParams = EventParams()
        totalCompletedDays?.let {
            eventParams.putInt("total_completed_days", it)
        }
        maxDaysInRow?.let {
            eventParams.putInt("max_completed_days_streak", it)
        }
        totalLearnDays?.let {
            eventParams.putInt("total_learn_days", it)
        }
        Logger.log(
            this,
            "[ANALYTICS] Update user properties: total_completed_days, max_completed_days_streak, total_learn_days"
        )
        AnalyticsSdk.instance().identify(eventParams)
    }

    fun updateTranslationFinishedCount(count: Int) {
        val eventParams = EventParams()
        eventParams.putInt("translation_finished_count", count)
        Logger.log(this, "[ANALYTICS] Update user translation_finished_count complete")
        val callback = AnalyticsSdk.instance()
        callback.identify(eventParams)
    }

    /**
     * The country string is sent unchanged; no check or normalisation happens here.
     */
    fun updateCountryByIp(country: String) {
        val eventParams = EventParams()
        eventParams.putString("country_by_ip", country)
        Logger.log(this, "[ANALYTICS] Update user country_by_ip complete")
        val callback = AnalyticsSdk.instance()
        callback.identify(eventParams)
    }

    /**
     * Writes the same "user_locale" property that updateUserProperties fills from
     * properties.userLocale.
     */
    fun updateUserLocale(userLocale: String) {
        val eventParams = EventParams()
        eventParams.putString("user_locale", userLocale)
        Logger.log(this, "[ANALYTICS] Update user properties: language")
        val callback = AnalyticsSdk.instance()
        callback.identify(eventParams)
    }

    /**
     * Builds the full profile snapshot in one EventParams and sends it with a single identify
     * call. Most keys match the single-field updaters, so the same names are written from both
     * places.
     */
    fun updateUserProperties(properties: UserProperties) {
        val eventParams = EventParams()
        eventParams.putString("subscription_status", properties.subscriptionStatus.value)
        eventParams.putInt("a/b_group", properties.abGroupId)
        eventParams.putString("config_id", properties.configId)
        val dateOnly = DateFormatting.DateDisplayFormat.DateOnly
        // Same DateOnly formatting as updateDateUsageProperties, so the two paths send dates in
        // one shape.
        eventParams.putString("date_first_use", dateUtil.format(properties.dateFirstUse, dateOnly))
        eventParams.putInt("date_diff_calendar", properties.dateDiffCalendar)
        eventParams.putInt("date_usage_count", properties.daysUsageCount)
        eventParams.putString("date_last_seen", dateUtil.format(properties.dateLastSeen, dateOnly))
        eventParams.putInt("words_per_day", properties.wordsPerDay)
        eventParams.putInt("words_learned_count", properties.wordsLearnt)
        eventParams.putInt("words_problem_count", properties.wordsWithProblems)
        eventParams.putObject(
            "user_language_level",
            AnalyticsFormatter.languageLevelsToJson(properties.languageLevelChosen)
        )
        eventParams.putString("user_locale", properties.userLocale)
        eventParams.putString("cert_sha", properties.appSignature)
        eventParams.putObject("topics", properties.topics)
        eventParams.putInt("topics_count", properties.topicsCount)
        eventParams.putInt("words_learned_extra_count", properties.extraLearnedWordsCount)
        eventParams.putInt("learn_finished_count", properties.learnFinishedCount)
        eventParams.putInt("words_repeated_count", properties.repeatedWordsCount)
        eventParams.putInt("words_problem_fixed_count", properties.problemWordsHealedCount)
        eventParams.putInt(
            "learn_wo_mistakes_finished_count",
            properties.learningsWithoutMistakes
        )
        eventParams.putInt("words_wo_mistakes_count", properties.learnedWordsWithoutMistakes)
        eventParams.putInt("words_known_count", properties.knownWordsCount)
        eventParams.putBoolean("user_pronounce_status", properties.isPronouncingEnabled)
        eventParams.putBoolean("user_answer_sound_status", properties.isAnswerSoundOn)
        eventParams.putBoolean("user_microphone_status", properties.hasMicrophoneAccess)
        eventParams.putInt("topics_work_on_count", properties.topicsWorksOnCount)
        eventParams.putInt("active_time_count", properties.activeTimeCount)
        eventParams.putBoolean("user_loc_notification_status", properties.areNotificationsEnabled)
        eventParams.putInt("user_loc_notification_time", properties.everyDayNotificationTime)
        eventParams.putInt("user_topics_downloaded_percent", properties.topicsDownloadedPercent)
        eventParams.putBoolean("reinstall", properties.isReinstall)
        eventParams.putString("device_identifier", properties.deviceIdentifier)
        eventParams.putBoolean("deeplink", properties.isFromFacebookDeeplink)
        eventParams.putBoolean("paywall_hard_block", properties.paywallHardBlock)
        eventParams.putInt("total_activities_finished", properties.totalActivitiesFinished)
        eventParams.putInt("weekly_activities_finished", properties.weeklyActivitiesFinished)
        eventParams.putString(
            "cashback_balance",
            TextFormatter.formatBalance(properties.rewardBalance)
        )
        // The only float property; the multiplier is sent as a number, while the balance above is
        // sent as formatted text.
        eventParams.putFloat("cashback_multiplier", properties.rewardMultiplier)
        eventParams.putString("cashback_status", properties.rewardStatus)
        eventParams.putBoolean("cashback_b2b_program_active", properties.rewardIsActive)
        eventParams.putBoolean("cashback_fraud_suspect_amount", properties.rewardIsFraudAmount)
        eventParams.putBoolean("cashback_fraud_suspect_time", properties.rewardIsFraudTime)
        eventParams.putString("user_device", properties.userDevice)
        eventParams.putInt("translation_finished_count", properties.translationPracticeFinished)
        eventParams.putString("country_by_ip", properties.userCountry)
        eventParams.putInt("sentences_trained_count", properties.sentencesTrainedCount)
        eventParams.putInt("sentences_trained_extra_count", properties.sentencesTrainedExtraCount)
        // -1 means the rewards count has not been loaded yet
        if (properties.rewardsCount != -1) {
            eventParams.putInt("cashback_num_of_rewards", properties.rewardsCount)
        }
        // A blank promocode is left out, the same rule that updateRewardPromocode applies.
        if (!properties.rewardPromocode.isBlank()) {
            eventParams.putString("cashback_b2b_promocode", properties.rewardPromocode)
        }
        // Survey answers follow the same rules as updateSurveyAnswers, including the exception
        // when a single-choice question has an empty answer list.
        with(properties.surveyAnswers) {
            forEach { (question, answer) ->
                if (question.hasMultiChoice) {
                    eventParams.putObject(question.id, AnalyticsFormatter.answersToJson(answer))
                } else {
                    eventParams.putString(question.id, answer.first().id)
                }
            }
        }
        Logger.log(this, "[ANALYTICS] Update user properties")
        val callback = AnalyticsSdk.instance()
        callback.identify(eventParams)
    }

    /**
     * Sets the same "weekly_activities_finished" property that updateUserProperties sends.
     */
    fun updateWeeklyActivitiesFinished(weeklyActivitiesFinished: Int) {
        val eventParams = EventParams()
        eventParams.putInt("weekly_activities_finished", weeklyActivitiesFinished)
        Logger.log(this, "[ANALYTICS] Update user weeklyActivitiesFinished complete")
        val callback = AnalyticsSdk.instance()
        callback.identify(eventParams)
    }

    /**
     * Writes "words_learned_count", which updateUserProperties fills from properties.wordsLearnt.
     */
    fun updateWordsLearnedCount(count: Int) {
        val eventParams = EventParams()
        eventParams.putInt("words_learned_count", count)
        Logger.log(this, "[ANALYTICS] Update user words_learned_count complete")
        val callback = AnalyticsSdk.instance()
        callback.identify(eventParams)
    }
}
