/*
 * Gathers a snapshot of user properties from preferences, repositories, settings and device state,
 * and hands it to the analytics manager. requestEvent runs collectEventData on the io scheduler,
 * where each repository Single is resolved with blockingGet, and delivers the finished
 * UserProperties on the main thread. The preference-backed properties are read through their
 * delegates at collection time, so each request reflects the values stored at that moment. The
 * small Single builders wrap synchronous fetches so collectEventData can resolve them the same
 * way; signing and device-id hashing share the hex encoder.
 */
package app.core

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import com.daldano.domain.analytics.AnalyticsFormatter
import com.daldano.domain.model.Answer
import com.daldano.domain.model.Question
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.security.MessageDigest
import java.util.concurrent.TimeUnit
import kotlin.math.min
import javax.inject.Inject

/**
 * preferences has no val, so it is used only to create the delegated properties below and is not
 * kept as a field.
 */
class EventDataCollector @Inject constructor(
  preferences: PreferenceStore,
  private val topicsDataSource: TopicsDataSource,
  private val checkSubscriptionStatusUseCase: AccessStateManager,
  private val getSubscriptionStatusUseCase: GetSubscriptionStatusUseCase,
  private val analytics: AnalyticsManager,
  private val abGroupUseCase: AbGroupUseCase,
  private val appLanguageUseCase: LanguageManager,
  private val dateUtil: DateFormatting,
  private val surveyResultStorage: AnswersStorage,
  private val permissionUseCase: PermissionManager,
  private val settingsUseCase: SettingsUseCase,
  private val context: Context,
  private val rewardUseCase: RewardManager,
  private val visitTrackingUseCase: VisitTracker,
  private val languageLevelUseCase: LanguageLevelStorage,
  private val topicRepository: TopicRepository2,
  private val wordRepository: WordsRepository,
  private val visitRepository: WordStatisticsRepository
) {

  /**
   * Holds the collection in flight so a later requestEvent can dispose it; stays null until the
   * first request.
   */
  private var subscription: Disposable? = null

  /**
   * Read through the preference delegate on each collection; it also feeds dateUtil.daysBetween
   * for the calendar-day difference.
   */
  private var registrationDate by preferences.regDate()

  private var daysInUseCount by preferences.daysInUseCount()

  private var dateLastSeen by preferences.lastVisitTimestamp()

  private var wordsPerDay by preferences.learningWordsInDayCount()

  private var isPronouncingEnabled by preferences.isPronouncingEnabled()

  private var isAnswerSoundEnabled by preferences.isAnswerSoundOn()

  private var timeInApp by preferences.timeInLearning()

  private var isReinstall by preferences.isReinstall()

  private val isFromDeeplink by preferences.isFromDeeplink()

  private val isPaywallHardBlock by preferences.isHardBlockPaywall()

  private val rewardStatus by preferences.rewardStatus()

  private val isFraudByAmount by preferences.isFraudByAmount()

  private val isFraudByTimeForwarding by preferences.isFraudByTimeForwarding()

  private val userCountry by preferences.userCountry()

  /**
   * Blocks the calling thread until every source has emitted, which is why requestEvent schedules
   * it on Schedulers.io(); any failing blockingGet throws out of the whole call.
   */
  private fun collectEventData(): UserProperties {
    // visits and selectedTopics are fetched once and reused by several fields below.
    val visits = visitRepository.allVisits.blockingGet()
    val selectedTopics = topicRepository.getSelectedTopics().blockingGet()
    // A stored dateLastSeen of 0 is reported as the current time. Extra words per day are clamped
    // at zero: with a goal of 10, learning 14 adds 4 and learning 7 adds 0. Days with a goal of 0
    // never count as finished. An empty signing list reports "unknown". Time in app is cut down to
    // whole minutes, so 90000 ms gives 1.
    return UserProperties(
    subscriptionStatus = checkSubscriptionStatusUseCase.firstAccessState.map { getSubscriptionStatusUseCase.getStatus(it) }.blockingGet(),
    abGroupId =  abGroupSingle().blockingGet(),  // A/B Testing Event Property
    configId = "Android-ab-1.3.9",
    dateFirstUse = registrationDate,
    dateDiffCalendar = dateUtil.daysBetween(registrationDate),
    daysUsageCount = daysInUseCount,
    dateLastSeen = if (dateLastSeen == 0L) System.currentTimeMillis() else dateLastSeen,
    wordsPerDay = wordsPerDay,
    wordsLearnt = wordRepository.wordsToRepeatCount.blockingGet(),
    wordsWithProblems = wordRepository.learnedWordsCount.blockingGet(),
    languageLevelChosen = languageLevelUseCase.getSelectedLanguageLevels(),
    userLocale = appLanguageSingle().blockingGet(),
    appSignature = signingHashesSingle(context).blockingGet().firstOrNull() ?: "unknown",
    topicsWorksOnCount = topicRepository.getLearnedTopicsCount().blockingGet(),
    activeTimeCount = TimeUnit.MILLISECONDS.toMinutes(timeInApp).toInt(),
    topics = AnalyticsFormatter.topicsToJson(selectedTopics),
    topicsCount = selectedTopics.size,
    // Learned words beyond each day's goal, summed over the days.
    extraLearnedWordsCount = visits.sumOf { maxOf(0, it.learnedWordsCount - it.learnWordsGoal) },
    learnFinishedCount = visits.count { it.learnWordsGoal != 0 && it.isLearnWordsGoalMet() },
    repeatedWordsCount = visits.sumOf { it.repeatedWordsCount },
    problemWordsHealedCount = visits.sumOf { it.problemWordsHealedCount },
    learningsWithoutMistakes = visits.sumOf { it.learningsWithoutMistakes },
    learnedWordsWithoutMistakes = visits.sumOf { it.learnedWordsWithoutMistakes },
    knownWordsCount = wordRepository.wordsCount.blockingGet(),
    isPronouncingEnabled = isPronouncingEnabled,
    isAnswerSoundOn = isAnswerSoundEnabled,
    hasMicrophoneAccess = permissionUseCase.hasRecordAudioPermission(context),
    areNotificationsEnabled = settingsUseCase.isNotificationsEnabled() && permissionUseCase.canScheduleAlarms(),
    everyDayNotificationTime = AnalyticsFormatter.roundTime(settingsUseCase.getNotificationTime()),
    surveyAnswers = surveyAnswersSingle().blockingGet(),
    topicsDownloadedPercent = getTopicsDownloadedPercentSingle().blockingGet(),
    isReinstall = isReinstall,
    deviceIdentifier = getAndroidIdHash(),
    isFromFacebookDeeplink = isFromDeeplink,
    paywallHardBlock = isPaywallHardBlock,
    totalActivitiesFinished = visitTrackingUseCase.countVisits(visits),
    weeklyActivitiesFinished = visitTrackingUseCase.countRecentVisits(visits),
    userDevice = "${Build.DEVICE}:${Build.MODEL}",
    userCountry = userCountry,
    rewardBalance = rewardUseCase.getWithdrawableAmount(),
    rewardMultiplier = rewardUseCase.getCashbackMultiplier().blockingGet(),
    rewardStatus = rewardStatus,
    rewardsCount = rewardUseCase.rewardsCount,
    rewardPromocode = rewardUseCase.rewardPromocode,
    rewardIsActive = rewardUseCase.isRewardActive(),
    rewardIsFraudTime = isFraudByTimeForwarding,
    rewardIsFraudAmount = isFraudByAmount,
    translationPracticeFinished = visitRepository.daysWithTaskFinishedCount.blockingGet(),
    sentencesTrainedCount = visits.sumOf { it.sentencesTrainedCount },
    sentencesTrainedExtraCount = visits.sumOf { it.sentencesTrainedExtraCount },
    )
  }


  /**
   * Disposing the previous subscription first means only the latest snapshot reaches
   * setUserProperties; if collection fails, the error is printed and nothing is sent.
   */
  fun requestEvent() {
    subscription?.dispose()
    subscription = Single.fromCallable { collectEventData() }
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe({ analytics.setUserProperties(it) }, { it.printStackTrace() })
  }

  /**
   * Writes two uppercase hex digits per byte, high nibble first. Masking with 0xFF makes negative
   * bytes positive, so -1 becomes 255 and gives "FF", and 0x0A gives "0A".
   */
  fun ByteArray.toHex(): String {
    val hexChars = "0123456789ABCDEF"
    val result = CharArray(this.size * 2)
    this.forEachIndexed { index, byteValue ->
      val oct = byteValue.toInt() and 0xFF
      result[index * 2] = hexChars[oct ushr 4]
      result[index * 2 + 1] = hexChars[oct and 0x0F]
    }
    return String(result)
  }

  /**
   * Adding 1 to the ordinal makes the reported group 1-based, so the first enum constant reports
   * 1.
   */
  private fun fetchAbGroup(): Int = abGroupUseCase.getAbGroup().ordinal + 1

  /**
   * Nothing runs until subscription; the blockingGet in collectEventData runs it on the io thread.
   */
  fun abGroupSingle(): Single<Int> = Single.fromCallable { fetchAbGroup() }

  private fun fetchAppLanguage(): String = appLanguageUseCase.selectedLanguageItem.locale

  fun appLanguageSingle(): Single<String> = Single.fromCallable { fetchAppLanguage() }

  /**
   * Hashes each signing certificate with MessageDigest "SHA" and hex-encodes it. Any Throwable is
   * logged and gives an empty list, which collectEventData reports as "unknown".
   */
  fun fetchSigningHashes(context: Context): List<String> {
    return try {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        // API >= 28: Use signingInfo
        val packageInfo = context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_SIGNING_CERTIFICATES)
        val signingInfo = packageInfo.signingInfo

        // With several signers the current APK signers are used; otherwise every entry of the
        // certificate history is hashed in order, and collectEventData keeps only the first.
        val signatures = if (signingInfo.hasMultipleSigners()) {
          signingInfo.apkContentsSigners
        } else {
          signingInfo.signingCertificateHistory
        }

        // A fresh MessageDigest is created for each signature, so no digest state carries over
        // between certificates.
        signatures.map { sig ->
          val md = MessageDigest.getInstance("SHA")
          md.update(sig.toByteArray())
          val hash = md.digest().toHex()
          hash
        }
      } else {
        // API < 28: Use deprecated signatures
        @Suppress("DEPRECATION")
        val packageInfo = context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_SIGNATURES)

        @Suppress("DEPRECATION")
        val signatures = packageInfo.signatures

        signatures.map { sig ->
          val md = MessageDigest.getInstance("SHA")
          md.update(sig.toByteArray())
          val hash = md.digest().toHex()
          hash
        }
      }
    } catch (e: Throwable) {
      CrashlyticsManager.from().logError(e)
      emptyList()
    }
  }

  fun signingHashesSingle(context: Context): Single<List<String>> = Single.fromCallable { fetchSigningHashes(context) }

  /**
   * Returns every stored survey answer, grouped by its question.
   */
  private fun fetchVisits(): Map<Question, List<Answer>> = surveyResultStorage.loadAllAnswers()

  fun surveyAnswersSingle(): Single<Map<Question, List<Answer>>> = Single.fromCallable { fetchVisits() }

  /**
   * Returns the literal string "null" when ANDROID_ID is absent or empty, and otherwise its
   * lowercase MD5 hex, so the raw id is not returned.
   */
  fun getAndroidIdHash(): String {
    val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
    // Хэшируем Android ID, если он не пуст
    return if (androidId.isNullOrEmpty()) {
      "null"
    } else {
      md5Hex(androidId)
    }
  }

  /**
   * Counts the subdirectories of the folder under filesDir and divides by the topic count using
   * integer math, capped at 100. For example, 3 folders for 8 topics gives 300/8 = 37, and 10
   * folders for 8 topics gives 125, which is capped to 100.
   */
  private fun getTopicsDownloadedPercentSingle(): Single<Int> {
    return topicRepository.getTopicsCount().map { categoriesCount ->
        val baseDir = File(context.filesDir.absolutePath + "/tenminute")
        // listFiles returns null when the folder is missing, which counts as 0 downloaded.
        val downloadedCategories = baseDir.listFiles()?.count { it.isDirectory } ?: 0
        // Zero topics short-circuits to 0 to avoid division by zero.
        if(categoriesCount==0) 0
        else min(downloadedCategories * 100 / categoriesCount, 100)
      }
      .onErrorReturn { throwable ->
        throwable.printStackTrace()
        0
      }
  }

  /**
   * toHex produces uppercase digits, so the result is lowercased here.
   */
  private fun md5Hex(value: String): String =
    MessageDigest.getInstance("MD5").digest(value.toByteArray()).toHex().lowercase()
}
