/*
 * Shows settings title items by inflating an ItemSimilarWordBinding and copying each item's title
 * into its title view.
 */
package app.core

import com.daldano.databinding.ItemSimilarWordBinding
import app.core.SettingsItem.TitleItem
import android.view.LayoutInflater
import android.view.ViewGroup

internal class TextItemAdapter : BaseListAdapter<TitleItem, SettingsItem, BindingViewHolder3>(0) {
    override fun bind(holder: BindingViewHolder3, item: TitleItem) {
        // This cast holds because this adapter's createViewHolder builds its holders around this
        // binding type.
        val binding = holder.binding as ItemSimilarWordBinding
        binding.title.text = item.title
    }

    override fun createViewHolder(parent: ViewGroup): BindingViewHolder3 {
        return BindingViewHolder3(ItemSimilarWordBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }
}
