/*
 * Backs a delegated property with one SharedPreferences key, where reads return the stored value
 * or the default and writes go through an editor whose apply() updates memory at once and saves to
 * disk in the background. Only Long, String, Int, Boolean and Float are handled, and the runtime
 * type of the fallback or the written value picks the accessor.
 */
package app.core

import android.content.SharedPreferences
import kotlin.reflect.KProperty

class PreferenceProperty<T>(private val sharedPreferences: SharedPreferences, private val name: String, private val defaultValue: T) {

    /**
     * The getter is chosen from the fallback's type, not the stored one, so a null default throws
     * IllegalArgumentException even when the key holds a value.
     */
    fun readValue(name: String, fallback: T): T {
        return when (fallback) {
            is Long -> sharedPreferences.getLong(name, fallback)
            is String -> sharedPreferences.getString(name, fallback)
            is Int -> sharedPreferences.getInt(name, fallback)
            is Boolean -> sharedPreferences.getBoolean(name, fallback)
            is Float -> sharedPreferences.getFloat(name, fallback)
            else -> throw IllegalArgumentException("This type can't be saved into Preferences")
        } as T
    }

    @Suppress("UNCHECKED_CAST")
    operator fun getValue(thisRef: Any?, property: KProperty<*>): T = readValue(name, defaultValue)

    /**
     * apply() runs only if a put call returned, so a null or unsupported value throws before
     * anything is saved.
     */
    fun writeValue(name: String, value: T) = with(sharedPreferences.edit()) {
        when (value) {
            is Long -> putLong(name, value)
            is String -> putString(name, value)
            is Int -> putInt(name, value)
            is Boolean -> putBoolean(name, value)
            is Float -> putFloat(name, value)
            else -> throw IllegalArgumentException("This type can't be saved into Preferences")
        }
    }.apply()

    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        writeValue(name, value)
    }
}
