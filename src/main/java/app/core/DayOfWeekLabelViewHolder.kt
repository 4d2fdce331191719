package app.core

/**
 * Has no body; all behaviour comes from ViewBindingHolder for DayOfWeekItem rows.
 */
class DayOfWeekLabelViewHolder(binding: CalendarDayOfWeekLabelBinding) :
	ViewBindingHolder<DayOfWeekItem, CalendarDayOfWeekLabelBinding>(binding)
