package app.core

import com.daldano.databinding.ItemTopicsToggleBinding

/**
 * Adds nothing to ViewBindingHolder; it only fixes the type arguments to ItemsModel.ItemModel and
 * ItemTopicsToggleBinding.
 */
class ToggleViewHolder(binding: ItemTopicsToggleBinding) : ViewBindingHolder<ItemsModel.ItemModel, ItemTopicsToggleBinding>(binding)
