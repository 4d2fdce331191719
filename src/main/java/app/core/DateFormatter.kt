package app.core

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Dates as analytics properties take them: "2024-05-31", in the device's time zone. */
object DateFormatter {
    fun formatDate(date: Date): String = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date)
}
