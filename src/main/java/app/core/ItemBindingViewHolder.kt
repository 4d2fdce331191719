package app.core

/**
 * Binds ItemData.Entry rows through ItemBinding.
 */
class ItemBindingViewHolder(binding: ItemBinding) : ViewBindingHolder<ItemData.Entry, ItemBinding>(binding)
