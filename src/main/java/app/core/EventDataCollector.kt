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
import app.core.k71

class EventDataCollector(
  preferences: PreferenceStore,
  private val topicsDataSource: TopicsDataSource,
  private val checkSubscriptionStatusUseCase: AccessStateManager,
  private val getSubscriptionStatusUseCase: SubscriptionStatusUseCase,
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

  private var subscription: Disposable? = null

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
   * Every value comes from a blocking call, so this waits on each source in turn. If any one of
   * them throws, the whole set is lost and nothing reaches analytics.
   */
  private fun collectEventData(): UserProperties = UserProperties(
    subscriptionStatus = checkSubscriptionStatusUseCase.getCurrentAccessState().r { getSubscriptionStatusUseCase.getSubscriptionStatus(it) }.blockingGet(),
    abGroup =  abGroupSingle().blockingGet(),  // A/B Testing Event Property
    appVersion = "Android-ab-1.3.9",
    registrationDate = registrationDate,
    daysSinceInstall = dateUtil.daysBetween(registrationDate),
    daysInUseCount = daysInUseCount,
    dateLastSeen = if (dateLastSeen == 0L) System.currentTimeMillis() else dateLastSeen,
    wordsPerDay = wordsPerDay,
    markedAsMastered = wordRepository.getMarkedAsMasteredCount().blockingGet(),
    markedAsPainful = wordRepository.getMarkedAsPainfulCount().blockingGet(),
    languageLevels = languageLevelUseCase.getLanguageLevels(),
    appLanguage = appLanguageSingle().blockingGet(),
    signingHash = signingHashesSingle(context).blockingGet().firstOrNull() ?: "unknown",
    minutesSpentInApp = TimeUnit.MILLISECONDS.toMinutes(timeInApp).toInt(),
    selectedTopics = AnalyticsFormatter.toJsonArray(topicRepository.getSelectedTopics().blockingGet()),
    wordsPassed = topicRepository.getPassedWordsCount().blockingGet(),
    wordsMistaken = visitRepository.getMistakenWordsCount().blockingGet(),
    timesBoosterStarted = visitRepository.getBoosterStartedCount().blockingGet(),
    wordsLeftToPass = visitRepository.getWordsLeftToPassCount().blockingGet(),
    timesBoosterFinished = visitRepository.getBoosterFinishedCount().blockingGet(),
    wordsPassedTwice = visitRepository.getWordsPassedTwiceCount().blockingGet(),
    wordsPassedThreeTimes = visitRepository.getWordsPassedThreeTimesCount().blockingGet(),
    wordsMastered = wordRepository.getMasteredWordsCount().blockingGet(),
    pronunciationEnabled = isPronouncingEnabled,
    answerSoundEnabled = isAnswerSoundEnabled,
    recordVoicePermissionGranted = permissionUseCase.hasRecordAudioPermission(context),
    questionsClassAnswers = surveyAnswersSingle().blockingGet(),
    createdTopicsCount = topicRepository.getCreatedTopicsCount().blockingGet(),
    notificationsEnabled = settingsUseCase.isNotificationsEnabled() && permissionUseCase.canScheduleAlarms(),
    selectedNotificationIntervalHours=AnalyticsFormatter.formatInt(settingsUseCase.getNotificationIntervalHours()),
    percentOfDownloadedTopics = getTopicsDownloadedPercentSingle().blockingGet(),
    isReinstall = isReinstall,
    androidIdHash = getAndroidIdHash(),
    isFirstOpenFromDeeplink = isFromDeeplink,
    wasProPaywallShown = isPaywallHardBlock,
    timesBoosterOpened = visitTrackingUseCase.countVisits(visitRepository.getAllVisits().blockingGet()),
    recentTimesBoosterOpened = visitTrackingUseCase.countRecentVisits(visitRepository.getAllVisits().blockingGet()),
    rewardValue = rewardUseCase.getRewardValue(),
    totalRewardValue = rewardUseCase.totalRewardValueSingle().blockingGet(),
    rewardStatus = rewardStatus,
    rewardCount = rewardUseCase.getRewardCount(),
    rewardType = rewardUseCase.getRewardType(),
    isRewardReceived = rewardUseCase.isRewardReceived(),
    isFraudByAmount = isFraudByAmount,
    isFraudByTimeForwarding = isFraudByTimeForwarding,
    deviceName = "${Build.DEVICE}:${Build.MODEL}",
    libraryTopicsCount = visitRepository.getLibraryTopicsCount().blockingGet(),
    country = userCountry,
    skippedQuestions = visitRepository.getSkippedQuestionsCount().blockingGet(),
    repeatedActivityCount = visitRepository.getRepeatedActivityCount().blockingGet(),
    )


  fun requestEvent() {
    subscription?.d()
    // The previous Disposable is overwritten here, so only the most recent request is kept.
    subscription = Single.fromCallable { collectEventData() }
      .z(Schedulers.c())
      .s(AndroidSchedulers.mainThread())
      .subscribe({ analytics.setUserProperties(it) }, { it.printStackTrace() })
  }

  fun ByteArray.toHex(): String {
    val hexChars = "0123456789ABCDEF"
    val result = CharArray(this.size * 2)
    this.forEachIndexed { index, byteValue ->
      val oct = byteValue.toInt() and 0xFF
      // Masking with 0xFF is needed because bytes are signed: -1 would give a negative index,
      // while -1 and 0xFF = 255 gives "FF". The high nibble comes first, so 0x3C gives "3C".
      result[index * 2] = hexChars[oct ushr 4]
      result[index * 2 + 1] = hexChars[oct and 0x0F]
    }
    return String(result)
  }

  private fun fetchAbGroup(): Int = abGroupUseCase.getAbGroup().blockingGet()

  fun abGroupSingle(): Single<Int> = Single.fromCallable { fetchAbGroup() }

  private fun fetchAppLanguage(): String = appLanguageUseCase.selectedLanguageItem.locale

  fun appLanguageSingle(): Single<String> = Single.fromCallable { fetchAppLanguage() }

  fun fetchSigningHashes(context: Context): List<String> {
    return try {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        // API >= 28: Use signingInfo
        val packageInfo = context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_SIGNING_CERTIFICATES)
        val signingInfo = packageInfo.signingInfo

        // With several signers the current signer set is hashed; otherwise the certificate history
        // is hashed, so a rotated key yields one entry per certificate.
        val signatures = if (signingInfo.hasMultipleSigners()) {
          signingInfo.apkContentsSigners
        } else {
          signingInfo.signingCertificateHistory
        }

        // "SHA" is SHA-1 in the Java providers, giving 20 bytes, or 40 hex chars per signature.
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

        // The suppression covers only the signatures field used before API 28.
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
      // Any failure, including a missing package or algorithm, yields an empty list, which
      // collectEventData reports as "unknown".
      k71.a().c(e)
      emptyList()
    }
  }

  fun signingHashesSingle(context: Context): Single<List<String>> = Single.fromCallable { fetchSigningHashes(context) }

  private fun fetchVisits(): Map<Question, List<Answer>> = surveyResultStorage.loadAllAnswers()

  fun surveyAnswersSingle(): Single<Map<Question, List<Answer>>> = Single.fromCallable { fetchVisits() }

  fun getAndroidIdHash(): String {
    val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
    // Хэшируем Android ID, если он не пуст
    return if (androidId.isNullOrEmpty()) {
      "null"
    } else {
      // Only the md5Hex result is returned, never the raw ID. A null or empty ID gives the literal
      // text "null".
      md5Hex(androidId)
    }
  }

  private fun getTopicsDownloadedPercentSingle(): Single<Int> {
    return topicRepository.getTopicsCount().r { categoriesCount ->
        val baseDir = File(context.filesDir.absolutePath + "/tenminute")
        // Each subdirectory counts as one downloaded category. A missing directory makes listFiles
        // return null, which counts as 0.
        val downloadedCategories = baseDir.listFiles()?.count { it.isDirectory } ?: 0
        // Zero topics would divide by zero, so 0 is reported. Integer division truncates, so 3 of
        // 8 gives 37. More directories than topics is capped at 100.
        if(categoriesCount==0) 0
        else min(downloadedCategories * 100 / categoriesCount, 100)
      }
      .u { throwable ->
        throwable.printStackTrace()
        // Errors are printed and reported as 0 percent.
        0
      }
  }
}
