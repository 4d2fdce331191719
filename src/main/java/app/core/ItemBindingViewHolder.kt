/*
 * Specializes ViewBindingHolder for ItemData.Entry rows through an ItemBinding.
 */
package app.core

import com.daldano.databinding.ItemBinding

class ItemBindingViewHolder(binding: ItemBinding) : ViewBindingHolder<ItemData.Entry, ItemBinding>(binding)
