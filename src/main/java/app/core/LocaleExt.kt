package app.core

import java.util.Locale

/** Locale of a stored language code or tag such as "de", "zh-TW" or "es-US". */
fun String.toLocale(): Locale = Locale.forLanguageTag(this)
