package app.core

import androidx.room.TypeConverter
import java.time.Instant
import java.util.Date

/** Room's conversion of dates to stored epoch milliseconds and back; null stays null. */
class DateConverter {
    @TypeConverter
    fun toDate(timestamp: Long?): Date? = timestamp?.let { Date(it) }

    @TypeConverter
    fun toTimestamp(date: Date?): Long? = date?.time

    companion object {
        @JvmStatic
        fun toDate(instant: Instant): Date = Date.from(instant)
    }
}
