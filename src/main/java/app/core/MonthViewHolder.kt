/*
 * View holder that pairs a month calendar item with its MonthItemBinding and adds nothing to its
 * base.
 */
package app.core

import com.daldano.databinding.MonthItemBinding

class MonthViewHolder(
    binding : MonthItemBinding
): ViewBindingHolder<CalendarItem.MonthItem, MonthItemBinding>(binding)
