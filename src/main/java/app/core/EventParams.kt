package app.core

import org.json.JSONObject

/** User properties for one identify call of [AnalyticsSdk], by name. */
class EventParams {
    internal val values = JSONObject()

    fun putString(key: String, value: String?) = apply { values.put(key, value) }

    fun putInt(key: String, value: Int) = apply { values.put(key, value) }

    fun putBoolean(key: String, value: Boolean) = apply { values.put(key, value) }

    fun putFloat(key: String, value: Float) = apply { values.put(key, value.toDouble()) }

    /** A JSON value (JSONObject, JSONArray) or any other value JSONObject takes. */
    fun putObject(key: String, value: Any?) = apply { values.put(key, value) }

    override fun toString() = values.toString()
}
