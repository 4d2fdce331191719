package com.daldano.data.server

import android.content.Context
import android.os.Build
import app.core.AbGroupUseCase
import app.core.PreferenceStore
import app.core.UserIdManager
import io.reactivex.Completable
import io.reactivex.Single
import retrofit2.Call
import java.util.Locale
import javax.inject.Inject

/**
 * The app's calls to its backend (BaseApi) and to the country lookups, with the user's id,
 * languages and A/B group filled in.
 */
class RemoteDataSource @Inject constructor(
    context: Context,
    private val api: BaseApi,
    appPreferences: PreferenceStore,
    private val userIdManager: UserIdManager,
    private val abGroupUseCase: AbGroupUseCase
) {
    private val nativeLanguage: String by appPreferences.nativeLanguage()
    private val targetLanguage: String by appPreferences.targetLanguage()
    private val userCountry: String? by appPreferences.userCountry()
    private val daysInUseCount: Int by appPreferences.daysInUseCount()

    private val userId: String get() = userIdManager.getUserId()
    private val abGroup: Int get() = abGroupUseCase.getAbGroup().ordinal
    private val packageName = context.packageName
    private val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
    private val locale: String get() = Locale.getDefault().toLanguageTag()

    /** Topics with their words; on the RxJava 3 Single the topic workers use. */
    fun loadTopics(): io.reactivex.rxjava3.core.Single<TopicsResponse> =
        io.reactivex.rxjava3.core.Single.create { emitter ->
            val call = api.loadTopics(mapOf("native_language" to nativeLanguage, "target_language" to targetLanguage))
                .subscribe({ emitter.onSuccess(it) }, { emitter.tryOnError(it) })
            emitter.setCancellable { call.dispose() }
        }

    /** The user's configuration; the backend decides by the country, which is sent once it is known. */
    fun loadUserConfiguration(): io.reactivex.Observable<UserConfigResponse?> =
        api.loadUserConfiguration(mutableMapOf<String, String>().apply { userCountry?.takeIf { it.isNotEmpty() }?.let { put("countryCode", it) } })

    fun sendFeedback(countryCode: String, feedback: String): Completable =
        api.sendFeedback(
            FeedbackRequest(
                abGroup, userId, PLATFORM, feedback, countryCode, daysInUseCount, packageInfo.versionName.orEmpty(),
                "${Build.MANUFACTURER} ${Build.MODEL}", nativeLanguage, System.currentTimeMillis()
            )
        )

    /** reason: the kind of error the user chose (WordErrorDialog.WordErrorType), sent by name. */
    fun sendWordReport(wordId: Long, reason: Enum<*>): Completable =
        api.sendWordReport(WordReportRequest(nativeLanguage, reason.name.lowercase(Locale.ROOT), wordId, userId))

    /** The speech recogniser's misspellings of each word (by word id). */
    fun sendSttMisspellings(misspellings: Map<Long, Set<String>>): Completable =
        api.postMisspellings(
            WordMisspellingRequest(
                abGroup, userId, PLATFORM, userCountry ?: "ru", @Suppress("DEPRECATION") packageInfo.versionCode, targetLanguage,
                nativeLanguage, misspellings.map { (wordId, spellings) -> WordMisspellingModel(wordId, spellings.toList()) }
            )
        )

    fun getSentencesForWordsInSentencesPractice(wordIds: List<Long>): Single<List<WordsInSentencesResponseItem>> =
        api.getSentencesForWordsInSentencesPractice(SENTENCE_DIFFICULTIES, nativeLanguage, wordIds)

    fun checkAnswerWithAi(translationId: Long, userAnswer: String, answerType: String): Single<WordsInSentenceValidateResponse> =
        api.checkWordsInSentenceAnswer(WordsInSentenceValidateRequest(translationId, userAnswer, answerType))

    fun sendWordsInSentencesAnswerReport(sentenceId: Long, reasons: List<String>, other: String): Completable =
        api.sendWordsInSentencesAnswerReport(WordsInSentencesAnswerReport(sentenceId, userId, other, reasons))

    fun activatePromocode(code: String, userId: String): Single<PromocodeResponse> =
        api.activatePromocode(PromocodeRequest(code, userId))

    fun requestWithdrawal(amount: Float, email: String): Single<WithdrawalResponse> =
        api.requestWithdrawal(WithdrawalRequest(amount, userId, email, locale)).map { requireNotNull(it) }

    fun getWithdrawalStatus(): Single<WithdrawalResponse> =
        api.getWithdrawalStatus(WithdrawalStatusRequest(userId, locale)).map { requireNotNull(it) }

    fun getCurrentDate(): Single<CurrentTimeResponse> = api.getCurrentTime()

    /** The user's country code: ip-api first, then country.is. */
    fun getCountryCodeFromNetwork(): Single<String> =
        api.getCountryCodeFromIpApi().map { it.countryCode }
            .onErrorResumeNext { api.getCountryCodeFromCountryIs().map { it.country } }

    /** The store receipt of a purchase, sent synchronously by the caller (a worker). */
    fun registerPurchase(productId: String, purchaseToken: String, analyticsId: String, userId: String): Call<Void> =
        api.registerPurchase(
            mapOf("productId" to productId, "purchaseToken" to purchaseToken, "analyticsId" to analyticsId, "userId" to userId)
        )

    /** Whether the user bought access on the web (W2W), on the RxJava 3 Single of its worker. */
    fun checkW2wAccess(appsflyerId: String, deviceId: String): io.reactivex.rxjava3.core.Single<W2wActivateResponse> =
        io.reactivex.rxjava3.core.Single.fromCallable {
            api.checkW2wAccess(W2wCheckAccessRequest(packageName, appsflyerId, "", deviceId, userId)).blockingGet()
        }

    private companion object {
        const val PLATFORM = "android"
        val SENTENCE_DIFFICULTIES = listOf(1, 2, 3)
    }
}
