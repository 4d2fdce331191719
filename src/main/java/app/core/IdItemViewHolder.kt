package app.core

/**
 * Holder for Task items, tied to the ItemIdBinding layout.
 */
class IdItemViewHolder(binding: ItemIdBinding) : ViewBindingHolder<ItemsModel.Task, ItemIdBinding>(binding)
