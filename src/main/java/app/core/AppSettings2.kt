/*
 * Declares default user and app settings as open properties that subclasses can override. Mutable
 * fields start at zero or false. Several read-only defaults are computed once at construction from
 * the context's package info, the device info singleton, the clock, an enum value or a serialized
 * default model. Property initializers run in declaration order, so anything read during
 * construction must be declared above the property that reads it.
 */
package app.core

import android.content.Context
import com.daldano.data.deprecated.LanguageLevel
import com.daldano.data.server.toJson
import com.daldano.domain.TranslationPracticeDirection
import java.util.Calendar
import java.util.Date

abstract class AppSettings2(context: Context) {
    open var wordCount: Long = 0
    open var premium: Boolean = false
    open var reviewEnabled: Boolean = false
    open var sound: Boolean = false
    open var vibrate: Boolean = false
    open var hintsEnabled: Boolean = false
    open var translation: Boolean = false
    open var firstLaunch: Boolean = false
    open var dark: Boolean = false
    open var lastRepetitionTime: Long = 0
    open var notifications: Boolean = false
    open var autoPlay: Boolean = false
    open var sessionStart: Long = 0
    open var lastSync: Long = 0
    open var streak: Int = 0
    open var version: Int = 0
    open var repeatAll: Boolean = false
    open var lastSeenTime: Long = 0
    open var dailyLimit: Int = 0
    open var wordsPerDay: Int = 0
    open var onboarded: Boolean = false
    open var reminder: Boolean = false
    open var savedTime: Long = 0

    /**
     * Declared before installTime because that initializer calls readFirstInstallTime, which reads
     * this context; moving it below would make that call see an uninitialized field.
     */
    protected val appContext: Context = context
    open val defaultRepeatCount: Int = 8
    open val userLanguage: String = "general"
    /**
     * Evaluated once, when the object is constructed, so later reads do not query the package
     * manager again.
     */
    open val installTime: Long = readFirstInstallTime()
    open var muted: Boolean = false
    open var hasSubscription: Boolean = false
    open var sessionActive: Boolean = false
    open var savedFlag: Boolean = false


    // Falls back to the current time when the install time is unavailable or not positive
    fun readFirstInstallTime(): Long {
        val firstInstallTime = try {
            appContext.packageManager.getPackageInfo(appContext.packageName, 0).firstInstallTime
        } catch (e: Exception) {
            Date().time
        }
        return if (firstInstallTime <= 0L) Date().time else firstInstallTime
    }

    open val defaultText: String = ""
    open val enabledByDefault: Boolean = true
    open val autoSaveEnabled = true
    open val gridView = true
    open val ttsEnabled = true
    /**
     * Resolved through the DeviceInfo singleton while constructing, so that singleton must be
     * ready before any subclass is created.
     */
    open val deckName = DeviceInfo.instance.getDeviceName(DeviceInfo.instance.getDeviceId())
    open val scoreVisible = true
    val nickname = ""

    val avatarUrl = ""
    open val freeTrialTitle = UserProperties.SubscriptionStatus.FREE_3_DAYS.value
    open val pinCode = ""

    /**
     * Holds the default SavedWordsModel serialized to JSON once, not a live view of any later
     * model.
     */
    open val settingsJson = SavedWordsModel.default.toJson()
    val reserve: String = ""
    open val studyGoal: String = ""
    open val note: String = ""

    /**
     * Only the hour and minute are replaced, so the result is today at 19:30 in the device's time
     * zone, keeping the seconds and milliseconds of the moment of construction; built at 08:15:42
     * it gives today 19:30:42.
     */
    open val defaultReminderTime: Long = Calendar.getInstance().apply {
        set(Calendar.MINUTE, 30)
        set(Calendar.HOUR_OF_DAY, 19)
    }.time.time
    open val wordListName: String = ""
    val displayName: String = ""
    open val languageCode: String = ""

    open val userNickname: String = ""
    val timezone: String = ""
    open val languageLevel: LanguageLevel = LanguageLevel.Beginner
    /**
     * Stores the enum's ordinal rather than the enum, so reordering TranslationPracticeDirection
     * constants changes what this number means.
     */
    open val practiceDirection: Int = TranslationPracticeDirection.FROM_ENG_TO_NATIVE.ordinal
    open val enabled: Boolean = true
}
