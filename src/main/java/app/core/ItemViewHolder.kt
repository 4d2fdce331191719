package app.core

/**
 * Binds checkable selectable items through the ItemBinding view binding.
 */
class ItemViewHolder(binding: ItemBinding) : ViewBindingHolder<SelectableItem.CheckableItem, ItemBinding>(binding)
