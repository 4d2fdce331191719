/*
 * Specializes the generic binding holder for calendar day items and the day-cell binding, adding
 * no code of its own.
 */
package app.core

import com.daldano.databinding.ItemCalendarDayBinding

class CalendarDayViewHolder(binding: ItemCalendarDayBinding) :
    ViewBindingHolder<CalendarItem.DayItem, ItemCalendarDayBinding>(binding)
