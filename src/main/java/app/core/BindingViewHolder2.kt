/*
 * Declares a view holder over ItemBinding for ItemsModel.Item, inheriting all behaviour from
 * ViewBindingHolder.
 */
package app.core

import com.daldano.databinding.ItemBinding

class BindingViewHolder2(binding: ItemBinding) : ViewBindingHolder<ItemsModel.Item, ItemBinding>(binding) {

}
