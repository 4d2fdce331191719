// Stand-in for the Caltalia attribution/placements SDK (com.caltalia.sdk.Caltalia), which no
// registry serves: only the members the app calls. It keeps what it is given in memory.
package com.caltalia.sdk

import android.content.Context
import java.util.UUID

object Caltalia {
    private const val PREFS = "caltalia_sdk"
    private const val KEY_DEVICE_ID = "device_id"

    var appId: String? = null
        private set
    var userId: String? = null
        private set
    private var deviceId: String? = null
    private val attributions = mutableMapOf<CaltaliaAttributionProvider, Attribution>()

    /** Attribution data that a provider reported, with the user's id at that provider. */
    data class Attribution(val data: Map<String, Any>?, val networkUserId: String?)

    fun start(context: Context, appId: String, userId: String) {
        this.appId = appId
        this.userId = userId
        val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        deviceId = prefs.getString(KEY_DEVICE_ID, null)
            ?: UUID.randomUUID().toString().also { prefs.edit().putString(KEY_DEVICE_ID, it).apply() }
    }

    /** Later data of a provider replaces the earlier; a null map keeps the data held before. */
    fun addAttribution(provider: CaltaliaAttributionProvider, data: Map<String, Any>?, networkUserId: String?) {
        val held = attributions[provider]
        attributions[provider] = Attribution(data ?: held?.data, networkUserId ?: held?.networkUserId)
    }

    fun attribution(provider: CaltaliaAttributionProvider): Attribution? = attributions[provider]

    /** The id of this install: kept across starts once start has run, else one for this process. */
    fun deviceId(): String = deviceId ?: UUID.randomUUID().toString().also { deviceId = it }
}
