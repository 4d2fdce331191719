package app.core

/**
 * Adds nothing to ViewBindingHolder; it only fixes the type arguments to ItemModel and
 * ItemBinding2.
 */
class ToggleViewHolder(binding: ItemBinding2) : ViewBindingHolder<ItemModel, ItemBinding2>(binding)
