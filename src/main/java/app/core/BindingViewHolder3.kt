/*
 * Holds SettingsItem.TitleItem rows through an ItemSimilarWordBinding, adding nothing to
 * ViewBindingHolder.
 */
package app.core

import com.daldano.databinding.ItemSimilarWordBinding

internal class BindingViewHolder3(binding: ItemSimilarWordBinding) : ViewBindingHolder<SettingsItem.TitleItem, ItemSimilarWordBinding>(binding) {
}
