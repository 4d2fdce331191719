/*
 * Declares the Retrofit endpoints for purchases, configuration, topics, feedback, reports,
 * withdrawals, promocodes and sentence practice, plus country lookups at absolute URLs. Most
 * methods return RxJava Single, Observable or Completable, which do nothing until subscribed.
 * registerPurchase returns a plain Call, which the caller must execute or enqueue.
 */
package com.daldano.data.server

import io.reactivex.Completable as RxCompletable
import io.reactivex.Observable
import io.reactivex.Single as RxSingle
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Url

interface BaseApi {

    @FormUrlEncoded
    @POST("app-portal/google/receipt")
    fun registerPurchase(@FieldMap params: Map<String, String>): Call<Void>

    @GET("app-portal/configuration")
    fun loadSubscriptions(@QueryMap params: Map<String, String>): Observable<SubscriptionsResponse>

    /**
     * The fixed query platform=android stays in the URL, and the QueryMap entries are added after
     * it.
     */
    @GET("app-portal/topics?platform=android")
    fun loadTopics(@QueryMap params: Map<String, String>): RxSingle<TopicsResponse>

    @POST("app-portal/feedback")
    fun sendFeedback(@Body feedbackRequest: FeedbackRequest): RxCompletable

    @POST("app-portal/word/wrong")
    fun sendWordReport(@Body wordReportRequest: WordReportRequest): RxCompletable

    @POST("app-portal/word/misspelling")
    fun postMisspellings(@Body wordMisspellingRequest: WordMisspellingRequest): RxCompletable

    /**
     * A leading slash resolves the path against the host, replacing any path in the base URL;
     * paths without one are appended to it.
     */
    @POST("/api/v1/vocabulary/sentences/report_problem/")
    fun sendWordsInSentencesAnswerReport(
        @Body wordsInSentencesAnswerReport: WordsInSentencesAnswerReport
    ): RxCompletable

    /**
     * The emitted value is declared nullable, so subscribers must handle a null configuration.
     */
    @GET("app-portal/userConfiguration")
    fun loadUserConfiguration(@QueryMap params: MutableMap<String, String>): Observable<UserConfigResponse?>

    @POST("app-portal/requestWithdrawal")
    fun requestWithdrawal(@Body requestWithdrawalRequest: WithdrawalRequest): RxSingle<WithdrawalResponse?>

    @POST("app-portal/getWithdrawalStatus")
    fun getWithdrawalStatus(@Body withdrawalStatusRequest: WithdrawalStatusRequest): RxSingle<WithdrawalResponse?>

    @GET("app-portal/getWithdrawalCurrentTime")
    fun getCurrentTime(): RxSingle<CurrentTimeResponse>

    @POST
    fun getCountryCodeFromIpApi(
        @Url url: String = COUNTRY_CODE_URL_IP_API
    ): RxSingle<CountryCodeIpApiResponse>

    @GET
    fun getCountryCodeFromCountryIs(
        @Url url: String = COUNTRY_CODE_URL_COUNTRY_IS
    ): RxSingle<CountryCodeCountryIsResponse>

    /**
     * The auth value is sent unchanged as the Authorization header.
     */
    @GET
    fun getCountryCodeFromMaxMind(
        @Header("Authorization") auth: String,
        @Url url: String = COUNTRY_CODE_URL_MAXMIND
    ): RxSingle<MaxMindResponse>

    @POST("api/v1/promocodes/cashback/activate/")
    fun activatePromocode(
        @Body promocodeRequest: PromocodeRequest
    ): RxSingle<PromocodeResponse>

    /**
     * Each list element becomes a repeated parameter, e.g. difficulty=1&difficulty=3.
     * targetLanguage is sent under the query name native_language.
     */
    @GET("api/v1/vocabulary/sentences/")
    fun getSentencesForWordsInSentencesPractice(
        @Query("difficulty") difficulty: List<Int>,
        @Query("native_language") targetLanguage: String,
        @Query("word") wordIds: List<Long>,
    ): RxSingle<List<WordsInSentencesResponseItem>>

    /**
     * This endpoint and the validate endpoint below both require the caller to pass the
     * Authorization header value.
     */
    @POST("api/v1/ai/sentences/generate/")
    fun getSentencesForTranslationPractice(
        @Header("Authorization") auth: String,
        @Body translationPracticeGenerateRequest: TranslationPracticeGenerateRequest
    ): RxSingle<TranslationPracticeGenerateResponse>

    @POST("api/v1/ai/sentences/validate/")
    fun checkTranslationPracticeAnswer(
        @Header("Authorization") auth: String,
        @Body translationPracticeValidateRequest: TranslationPracticeValidateRequest
    ): RxSingle<TranslationPracticeValidateResponse>

    @POST("/api/v1/vocabulary/sentences/ai/")
    fun checkWordsInSentenceAnswer(
        @Body wordsInSentenceValidateRequest: WordsInSentenceValidateRequest
    ): RxSingle<WordsInSentenceValidateResponse>

    /** Web-to-wallet access bought on the web; the answer carries its expiry. */
    @POST("app-portal/w2w/checkAccess")
    fun checkW2wAccess(@Body w2wCheckAccessRequest: W2wCheckAccessRequest): RxSingle<W2wActivateResponse>

    /** Each lookup URL may be replaced by a system property (see README, "Backend stand-in"). */
    companion object {
        // Each getter calls System.getProperty on every access, so it returns the default URL only
        // while the property is unset.
        val COUNTRY_CODE_URL_IP_API: String get() = System.getProperty("app.lookup.ip-api", "http://ip-api.com/json")
        val COUNTRY_CODE_URL_COUNTRY_IS: String get() = System.getProperty("app.lookup.country-is", "https://api.country.is")
        val COUNTRY_CODE_URL_MAXMIND: String get() = System.getProperty("app.lookup.maxmind", "https://geolite.info/geoip/v2.1/country/me")
    }
}
