package app.core

import android.content.SharedPreferences

/**
 * One stored preference: [key] in [preferences], read and written through [adapter]; reads give
 * [defaultValue] while nothing is stored.
 */
class PreferenceValue<T>(
    private val preferences: SharedPreferences,
    private val key: String,
    private val defaultValue: T,
    private val adapter: PrefAdapter<T>
) {
    fun get(): T = adapter.readOrDefault(preferences, key, defaultValue)

    fun set(value: T) {
        preferences.edit().also { adapter.write(it, key, value) }.apply()
    }
}
