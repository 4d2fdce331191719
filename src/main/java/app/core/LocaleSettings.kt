/*
 * Holds a locale and an isLocaleSet flag, with Locale and Boolean setters.
 */
package app.core

import java.util.Locale

interface LocaleSettings {
    val locale: Locale
    val isLocaleSet: Boolean

    fun setValue(value: Boolean)

    fun setLocale(locale: Locale)
}
