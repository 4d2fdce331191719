package app.core

import com.daldano.databinding.TextItemBinding

/**
 * Holder for Header items, tied to the TextItemBinding layout.
 */
class IdItemViewHolder(binding: TextItemBinding) : ViewBindingHolder<ItemsModel.Header, TextItemBinding>(binding)
