/*
 * Builds each analytics call as one JSON event, then stamps it in send with the current user,
 * install, session and time. Each event is posted alone in its batch on a single worker thread.
 * State lives in the volatile fields set by initialize, setUserId and startSession, so those calls
 * must come before the events they should mark. One shared instance comes from instance().
 */
package app.core

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject
import java.util.UUID
import java.util.concurrent.Executors

/**
 * Client of the product-analytics service (Amplitude's HTTP API): events, user-property updates
 * (identify) and revenue of one user and install, each sent on a background thread as soon as it
 * is logged. Without an API key (initialize) nothing is sent; a failed send is logged and dropped.
 */
class AnalyticsSdk private constructor() {

    /**
     * A single thread, so requests leave one at a time in the order they were logged.
     */
    private val executor = Executors.newSingleThreadExecutor()
    private val client by lazy { OkHttpClient() }

    @Volatile private var apiKey = ""
    @Volatile private var userId: String? = null
    @Volatile private var deviceId: String? = null
    /**
     * Stays -1 until the first startSession, so events logged earlier carry -1.
     */
    @Volatile private var sessionId = -1L

    fun initialize(context: Context, apiKey: String) {
        this.apiKey = apiKey
        val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        // Created once per install and kept in private preferences; clearing app data gives a new
        // id.
        deviceId = prefs.getString(KEY_DEVICE_ID, null)
            ?: UUID.randomUUID().toString().also { prefs.edit().putString(KEY_DEVICE_ID, it).apply() }
    }

    /** Starts a new session each time the app comes to the foreground. */
    fun enableForegroundTracking(application: Application) {
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            private var started = 0
            private var changingConfig = false
            override fun onActivityStarted(activity: Activity) {
                // A rotation stops the activity while it is changing configuration, so its restart
                // finds started at 0 but changingConfig set, and starts no session. Switching
                // activities starts the next one before stopping the last, so started stays above
                // 0.
                if (started++ == 0 && !changingConfig) startSession()
                changingConfig = false
            }
            override fun onActivityStopped(activity: Activity) {
                started--
                changingConfig = activity.isChangingConfigurations
            }
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
    }

    fun setUserId(userId: String) {
        this.userId = userId
    }

    fun startSession() {
        sessionId = System.currentTimeMillis()
    }

    fun logEvent(eventType: String, properties: JSONObject) {
        send(JSONObject().put("event_type", eventType).put("event_properties", properties))
    }

    fun identify(params: EventParams) {
        send(JSONObject().put("event_type", "\$identify").put("user_properties", JSONObject().put("\$set", params.values)))
    }

    fun logRevenueV2(revenue: RevenueEvent) {
        send(
            JSONObject().put("event_type", "revenue_amount")
                .put("productId", revenue.productId)
                .put("price", revenue.price)
                .put("quantity", revenue.quantity)
                .put("revenueType", revenue.revenueType)
                .put("event_properties", revenue.eventProperties ?: JSONObject())
        )
    }

    private fun send(event: JSONObject) {
        // The key is read once, so the blank check and the request body use the same key even if
        // initialize runs in between.
        val key = apiKey
        if (key.isBlank()) return
        // These values are stamped on the caller's thread at log time. org.json's put drops a null
        // value, so user_id is left out until setUserId.
        event.put("user_id", userId).put("device_id", deviceId).put("session_id", sessionId)
            .put("time", System.currentTimeMillis())
        val body = JSONObject().put("api_key", key).put("events", JSONArray().put(event)).toString()
        executor.execute {
            runCatching {
                val request = Request.Builder().url(URL).post(body.toRequestBody(JSON)).build()
                // The response body is not read; close releases the connection, and only thrown
                // errors reach onFailure.
                client.newCall(request).execute().close()
            }.onFailure { AppLogger.log(it) }
        }
    }

    companion object {
        private const val URL = "https://api2.amplitude.com/2/httpapi"
        private const val PREFS = "analytics_sdk"
        private const val KEY_DEVICE_ID = "device_id"
        private val JSON = "application/json".toMediaType()
        private val sdk = AnalyticsSdk()

        fun instance() = sdk
    }
}
