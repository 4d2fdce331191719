/*
 * Binds word items and creates its ItemAdapter lazily on first access.
 */
package app.core

import com.daldano.databinding.ItemBinding

class WordViewHolder(binding: ItemBinding) : ViewBindingHolder<LabelItems.WordItem, ItemBinding>(binding) {
    val helper by lazy { ItemAdapter() }
}
