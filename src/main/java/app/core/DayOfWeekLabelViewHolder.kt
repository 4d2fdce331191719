/*
 * Holds a day-of-week calendar item with its label binding, adding no behavior of its own.
 */
package app.core

import app.core.CalendarItem.DayOfWeekItem

class DayOfWeekLabelViewHolder(binding: CalendarDayOfWeekLabelBinding) :
	ViewBindingHolder<DayOfWeekItem, CalendarDayOfWeekLabelBinding>(binding)
