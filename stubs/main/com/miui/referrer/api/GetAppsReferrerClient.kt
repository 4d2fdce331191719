// Stand-in for Xiaomi's GetApps install-referrer library (com.miui.referrer.api), which Maven Central
// does not serve: the AppsFlyer SDK's classes name it and a JVM host cannot load them without it.
// There is no GetApps store here, so a connection always ends as FEATURE_NOT_SUPPORTED.
package com.miui.referrer.api

import android.content.Context

/** Response codes as the GetApps referrer service gives them. */
object GetAppsReferrerResponse {
    const val SERVICE_DISCONNECTED = -1
    const val OK = 0
    const val SERVICE_UNAVAILABLE = 1
    const val FEATURE_NOT_SUPPORTED = 2
}

interface GetAppsReferrerStateListener {
    fun onGetAppsReferrerSetupFinished(responseCode: Int)
    fun onGetAppsServiceDisconnected()
}

/** The install referrer the GetApps store reports for this app. */
class GetAppsReferrerDetails(
    val installReferrer: String?,
    val referrerClickTimestampSeconds: Long,
    val installBeginTimestampSeconds: Long,
    val referrerClickTimestampServerSeconds: Long,
    val installBeginTimestampServerSeconds: Long,
    val installVersion: String?
)

class GetAppsReferrerClient private constructor(private val context: Context) {
    private var ready = false

    fun isReady(): Boolean = ready

    fun startConnection(listener: GetAppsReferrerStateListener) {
        ready = false
        listener.onGetAppsReferrerSetupFinished(GetAppsReferrerResponse.FEATURE_NOT_SUPPORTED)
    }

    fun endConnection() {
        ready = false
    }

    fun getInstallReferrer(): GetAppsReferrerDetails =
        throw IllegalStateException("Not connected to the GetApps referrer service")

    class Builder internal constructor(private val context: Context) {
        fun build(): GetAppsReferrerClient = GetAppsReferrerClient(context)
    }

    companion object {
        fun newBuilder(context: Context): Builder = Builder(context)
    }
}
