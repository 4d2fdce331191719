package app.core

/**
 * Binds Placeholder items and adds nothing to ViewBindingHolder.
 */
internal class SimpleViewHolder(binding: SimpleItemBinding) :
    ViewBindingHolder<ItemsModel.Placeholder, SimpleItemBinding>(binding)
