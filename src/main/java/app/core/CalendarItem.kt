/*
 * Models calendar list rows as a closed set: weekday headers, month labels, weight entries and day
 * cells; only a day's highlight side can change after creation.
 */
package app.core

import java.util.Date

sealed class CalendarItem {

    class DayOfWeekItem(
        val dayOfWeek: String
    ) : CalendarItem()

    class MonthItem(
        val month: String
    ) : CalendarItem()

    class DayItem(
        val date: Date,
        val displayDate: String,
        val isToday: Boolean,
        val isAtLeastOneTaskCompleted: Boolean,
        val isCompleted: Boolean,
        var highLightState: HighlightSide,
    ) : CalendarItem()

    class WeightItem(
        val weight: Int,
    ) : CalendarItem()

    enum class HighlightSide {
        LEFT, RIGHT, BOTH, NONE
    }
}
