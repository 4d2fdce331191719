package app.core

import com.daldano.databinding.ItemTrainingDayBinding

/**
 * Binds the day row (DayProgress) and adds nothing to ViewBindingHolder.
 */
class SimpleViewHolder(binding: ItemTrainingDayBinding) :
    ViewBindingHolder<ItemsModel.DayProgress, ItemTrainingDayBinding>(binding)
