package app.core

import java.util.Locale

/** Locales from the app's language codes ("fr", "zh-TW", "es-US"). */
object LocaleUtils {
    fun toLocale(code: String): Locale = Locale.forLanguageTag(code)
}

