/*
 * Formats a Date with the enum's pattern in the first locale of the context's configuration, or
 * the default locale if there is none.
 */
package app.core

import android.content.Context
import androidx.core.os.ConfigurationCompat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Date/time patterns formatted in the context's locale.
 */
enum class DateTimeFormatter(private val pattern: String) {
    HH_mm("HH:mm");

    fun format(date: Date, context: Context): String {
        val locale = ConfigurationCompat.getLocales(context.resources.configuration)[0] ?: Locale.getDefault()
        // A new SimpleDateFormat is made on every call.
        return SimpleDateFormat(pattern, locale).format(date)
    }
}
