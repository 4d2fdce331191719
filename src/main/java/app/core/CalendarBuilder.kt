package app.core

import java.text.SimpleDateFormat
import java.time.ZoneId
import java.util.Date
import java.util.Locale

/**
 * Builds the progress calendar: the month of the last date, the weekday labels of the first week,
 * then one day per date. A day is highlighted towards its neighbours in the same week row that
 * also had every task done, so runs of completed days read as one band.
 */
object CalendarBuilder {

    fun build(locale: Locale, dates: List<Date>, visits: List<PermissionStats>, dateUtil: DateUtils): List<CalendarItem> {
        val today = dateUtil.todayStart().localDay()
        val visitByDay = visits.associateBy { it.date.localDay() }
        val completed = dates.map { visitByDay[it.localDay()]?.areDailyTasksFinished == true }
        val weekDayFormat = SimpleDateFormat("EE", locale)
        val dayFormat = SimpleDateFormat("d", locale)
        return buildList {
            add(CalendarItem.MonthItem(dateUtil.getMonthName(dates.last(), locale)))
            dates.take(7).forEach { add(CalendarItem.DayOfWeekItem(weekDayFormat.format(it))) }
            dates.forEachIndexed { i, date ->
                val visit = visitByDay[date.localDay()]
                val left = completed[i] && i % 7 != 0 && completed[i - 1]
                val right = completed[i] && i % 7 != 6 && i + 1 < dates.size && completed[i + 1]
                add(
                    CalendarItem.DayItem(
                        date = date,
                        displayDate = dayFormat.format(date),
                        isToday = date.localDay() == today,
                        isAtLeastOneTaskCompleted = visit?.atLeastOneTaskFinished == true,
                        isCompleted = completed[i],
                        highLightState = when {
                            left && right -> CalendarItem.HighlightSide.BOTH
                            left -> CalendarItem.HighlightSide.LEFT
                            right -> CalendarItem.HighlightSide.RIGHT
                            else -> CalendarItem.HighlightSide.NONE
                        }
                    )
                )
            }
        }
    }

    private fun Date.localDay() = toInstant().atZone(ZoneId.systemDefault()).toLocalDate()
}
