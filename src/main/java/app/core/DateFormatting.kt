/*
 * Formats epoch-millisecond timestamps and counts days between them, using formatters looked up by
 * DateDisplayFormat. Times are read in UTC unless a caller passes a zone or asks for the system
 * default.
 */
package app.core

import java.time.Instant
import java.time.LocalDateTime
import java.time.Period
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.util.EnumMap
import javax.inject.Inject

class DateFormatting @Inject constructor() {

    private val fullFormatter = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm:ss:SSS ZZZ")
    private val dateFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd")
    val utcZone = ZoneId.of("UTC")

    /**
     * Every DateDisplayFormat needs an entry here, because format passes the lookup result
     * straight to ZonedDateTime.format.
     */
    private val formatters: EnumMap<DateDisplayFormat, DateTimeFormatter> =
        EnumMap<DateDisplayFormat, DateTimeFormatter>(DateDisplayFormat::class.java).apply {
            put(DateDisplayFormat.Full, fullFormatter)
            put(DateDisplayFormat.DateOnly, dateFormatter)
        }

    fun format(millis: Long, format: DateDisplayFormat, useHomeZone: Boolean = false): String {
        // Defaults to UTC, so the same millis give the same text on any device unless useHomeZone
        // is true.
        val zoneId = if (useHomeZone) ZoneId.systemDefault() else utcZone
        val zonedTime = Instant.ofEpochMilli(millis).atZone(zoneId)
        val formatter = formatters[format]
        return zonedTime.format(formatter)
    }

    fun daysBetween(millis: Long, millisTwo: Long = System.currentTimeMillis()): Int {
        val start = Instant.ofEpochMilli(millis)
        val end = Instant.ofEpochMilli(millisTwo)
        // Counts whole 24-hour spans and truncates, so 36 hours gives 1, and an end before the
        // start gives a negative count.
        return ChronoUnit.DAYS.between(start, end).toInt()
    }

    fun daysUntilAfter(start: Long, plusPeriod: Period, zoneId: ZoneId): Int {
        val instant = Instant.ofEpochMilli(start)
        // The period is added in the given zone, so that zone's month lengths and offset changes
        // apply.
        val withAdditionalPeriod = instant.atZone(zoneId).plus(plusPeriod)
        val today = Instant.now()
        // Measured from now, so the result goes negative once the target has passed, and 3.5 days
        // left truncates to 3.
        return ChronoUnit.DAYS.between(today, withAdditionalPeriod).toInt()
    }

    fun currentEpochMillis(zoneId: ZoneId): Long {
        return ZonedDateTime.now(zoneId).toInstant().toEpochMilli()
    }

    fun formatNow(
        zoneId: ZoneId = ZoneId.systemDefault(),
        format: DateDisplayFormat = DateDisplayFormat.Full
    ): String {
        // Reads the clock as millis, then rebuilds the time in the same zone for formatting.
        val instant = currentEpochMillis(zoneId)
        return Instant.ofEpochMilli(instant).atZone(zoneId).format(formatters[format])
    }

    fun isSameDay(timestamp: Long, zoneId: ZoneId): Boolean {
        val ts = LocalDateTime.ofInstant(Instant.ofEpochMilli(timestamp), zoneId).atZone(zoneId)
        val time = LocalDateTime.now(zoneId)

        // Both sides are in zoneId, so "same day" means the same calendar day there, not a 24-hour
        // window.
        return ts.year == time.year && ts.dayOfYear == time.dayOfYear
    }

    enum class DateDisplayFormat {
        Full,
        DateOnly
    }
}
