package app.core

/**
 * Binds one calendar day item. Binding logic lives in ViewBindingHolder.
 */
class CalendarDayViewHolder(binding: ItemCalendarDayBinding) :
    ViewBindingHolder<CalendarItem.DayItem, ItemCalendarDayBinding>(binding)
