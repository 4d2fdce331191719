/*
 * Shifts, builds and compares java.util.Date values by working on wall-clock time in the JVM's
 * default zone and converting back through DateConverter. Day-level results are anchored at 03:00
 * local time rather than midnight, so values from todayStart, dayStartWithOffset, startOfWeek and
 * nextWeekStart line up and compare equal to the millisecond. getRecentDates builds on
 * nextWeekStart and shiftDays.
 */
package app.core

import java.text.SimpleDateFormat
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.temporal.ChronoUnit
import java.time.temporal.TemporalAdjusters
import java.time.temporal.WeekFields
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlin.math.abs
import javax.inject.Inject

class DateUtils @Inject constructor() {

    /**
     * Shifts by calendar days on local wall-clock time, so across a daylight-saving change the
     * hour of day is kept rather than a multiple of 24 hours; zero returns the same instant.
     */
    fun shiftDays(date: Date, daysToAdd: Long): Date {
        var ldt = LocalDateTime.ofInstant(date.toInstant(), ZoneId.systemDefault())
        if (daysToAdd < 0) {
            ldt = ldt.minusDays(-1 * daysToAdd)
        } else if (daysToAdd > 0) {
            ldt = ldt.plusDays(daysToAdd)
        }
        val instant: Instant = ldt.atZone(ZoneId.systemDefault()).toInstant()
        return DateConverter.toDate(instant)
    }

    /**
     * Hours are added to local date-time before re-zoning, so a result inside a skipped
     * daylight-saving gap is pushed later by the zone rules.
     */
    fun shiftHours(date: Date, hoursToAdd: Long): Date {
        var ldt = LocalDateTime.ofInstant(date.toInstant(), ZoneId.systemDefault())
        if (hoursToAdd < 0) {
            ldt = ldt.minusHours(-1 * hoursToAdd)
        } else if (hoursToAdd > 0) {
            ldt = ldt.plusHours(hoursToAdd)
        }
        val instant: Instant = ldt.atZone(ZoneId.systemDefault()).toInstant()
        return DateConverter.toDate(instant)
    }

    fun parseDate(date: String): Date {
        // The Z is a quoted literal, matched only as text, so the time is read in the formatter's
        // default zone; non-matching input throws ParseException.
        val iso8601 = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'")
        return iso8601.parse(date)
    }

    fun currentYear(): Int {
        return LocalDateTime.now().year
    }

    fun dayOfMonth(date: Date): Int {
        return LocalDateTime.ofInstant(date.toInstant(), ZoneId.systemDefault()).dayOfMonth
    }

    fun nextWeekStart(): Date {
        val firstDayOfWeek = WeekFields.of(Locale.getDefault()).firstDayOfWeek

        // Last day of the current week, anchored at 03:00 local time
        val instant = LocalDateTime.now()
            .with(TemporalAdjusters.next(firstDayOfWeek))
            .truncatedTo(ChronoUnit.DAYS)
            .atZone(ZoneId.systemDefault())
            .withHour(3)
            .minusDays(1)
            .toInstant()
        return DateConverter.toDate(instant)
    }

    /**
     * Returns 28 ascending daily dates ending at nextWeekStart, e.g. a Sunday 03:00 end starts at
     * the Monday 27 days earlier.
     */
    fun getRecentDates(): List<Date> {
        val weekStart = nextWeekStart()
        val result = mutableListOf<Date>()
        for (i in 27L downTo 1L) {
            result.add(shiftDays(weekStart, -1 * i))
        }
        result.add(weekStart)
        return result
    }

    fun getMonthName(date: Date, locale: Locale): String {
        // LLLL is the stand-alone month name in the default locale; the locale argument only
        // reaches capitalize.
        val monthName = SimpleDateFormat("LLLL").format(date)
        return StringUtils.capitalize(monthName, locale)
    }

    /**
     * hoursOffset must be 0 to 23, else withHour throws; Wednesday 22:15 becomes Thursday 03:00.
     */
    fun atHourOfNextDay(date: Date, hoursOffset: Int = 3): Date {
        val instant = LocalDateTime.ofInstant(date.toInstant(), ZoneId.systemDefault())
            .plusDays(1)
            .truncatedTo(ChronoUnit.DAYS)
            .withHour(hoursOffset)
            .atZone(ZoneId.systemDefault())
            .toInstant()
        return DateConverter.toDate(instant)
    }

    fun startOfWeek(date: Date): Date {
        val firstDayOfWeek = WeekFields.of(Locale.getDefault()).firstDayOfWeek
        // With Monday as first day, Wednesday 10:00 maps to that Monday 03:00, and Monday 01:00
        // maps to the same Monday 03:00, later than the input.
        val instant = LocalDateTime.ofInstant(Instant.ofEpochMilli(date.time), ZoneId.systemDefault())
            .with(TemporalAdjusters.previousOrSame(firstDayOfWeek))
            .truncatedTo(ChronoUnit.DAYS)
            .atZone(ZoneId.systemDefault())
            .withHour(3)
            .toInstant()
        return DateConverter.toDate(instant)
    }

    fun isBetween(dateToCheck: Date, from: Date, to: Date): Boolean {
        // Strict on both ends, so a date equal to from or to gives false.
        return dateToCheck.after(from) && dateToCheck.before(to)
    }

    fun isBetweenInclusive(dateToCheck: Date, from: Date, to: Date): Boolean {
        return dateToCheck.after(from) && dateToCheck.before(to) || dateToCheck == from || dateToCheck == to
    }

    fun isSameMonth(dateOne: Date, dateTwo: Date): Boolean {
        val calendarOne = Calendar.getInstance()
        calendarOne.time = dateOne

        val calendarTwo = Calendar.getInstance()
        calendarTwo.time = dateTwo

        // Fields come from Calendar in the default zone, and the year must match as well as the
        // month.
        return calendarOne[Calendar.YEAR] == calendarTwo[Calendar.YEAR] &&
            calendarOne[Calendar.MONTH] == calendarTwo[Calendar.MONTH]
    }

    fun isAtTodayStart(date: Date?): Boolean {
        if (date == null) {
            return false
        }
        // True only at exactly 03:00:00.000 today, the value todayStart returns.
        return (date.time == todayStart().time)
    }

    fun isNextDay(currentDay: Date?, tomorrowDay: Date?): Boolean {
        if (currentDay == null || tomorrowDay == null) {
            return false
        }
        val currentDayCal = currentDay.toInstant()
            .atZone(ZoneId.systemDefault()).toLocalDate()
        val tomorrowCal = tomorrowDay.toInstant()
            .atZone(ZoneId.systemDefault()).toLocalDate()
        // Only calendar dates are compared, so 23:59 followed by 00:01 the next day counts.
        return (currentDayCal.plusDays(1) == tomorrowCal)
    }

    fun currentDate(): Date {
        val instant = LocalDateTime.now().atZone(ZoneId.systemDefault()).toInstant()
        return DateConverter.toDate(instant)
    }

    fun todayStart(): Date {
        val instant = LocalDateTime.now().atZone(ZoneId.systemDefault()).truncatedTo(ChronoUnit.DAYS).withHour(3)
            .toInstant()
        return DateConverter.toDate(instant)
    }

    fun dayStartWithOffset(dayOffset: Int): Date {
        var dateTime = LocalDateTime.now()
        if (dayOffset > 0) {
            dateTime = dateTime.plusDays(dayOffset.toLong())
        } else if (dayOffset < 0) {
            dateTime = dateTime.minusDays(abs(dayOffset).toLong())
        }
        // The time is reset to 03:00 after shifting, e.g. offset -1 at 01:00 gives yesterday
        // 03:00.
        val instant = dateTime.truncatedTo(ChronoUnit.DAYS).withHour(3).atZone(ZoneId.systemDefault()).toInstant()
        return DateConverter.toDate(instant)
    }

    /** The start (03:00) of the day [days] days from today. */
    fun daysFromNow(days: Int): Date = dayStartWithOffset(days)
}
