/*
 * View holder that binds checkable selectable items through ItemBinding.
 */
package app.core

import com.daldano.databinding.ItemBinding

class ItemViewHolder(binding: ItemBinding) : ViewBindingHolder<SelectableItem.CheckableItem, ItemBinding>(binding)
