/*
 * Shows settings button rows: each row takes its title from the item and passes the item's button
 * type to the callback when the row is tapped.
 */
package app.core

import com.daldano.databinding.ButtonItemBinding
import app.core.SettingsItem.SettingKey
import app.core.SettingsItem.ButtonItem
import android.view.LayoutInflater
import android.view.ViewGroup

class ButtonAdapter(private val onButtonClick: (SettingKey) -> Unit) :
    BaseListAdapter<ButtonItem, SettingsItem, ButtonViewHolder>(2) {

    override fun bind(
        holder: ButtonViewHolder,
        item: ButtonItem
    ) {
        super.bind(holder, item)

        with(holder.binding as ButtonItemBinding) {
            tvTitle.text = item.title
        }
    }

    override fun createViewHolder(parent: ViewGroup): ButtonViewHolder {
        val binding = ButtonItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        val viewHolder = ButtonViewHolder(binding)

        // The listener is set once per holder and reads the holder's current item at click time,
        // so a recycled row reports its newest item. A null item or button type sends nothing.
        binding.root.setDebouncedClickListener {
            val item = viewHolder.item as ButtonItem?
            item?.buttonType?.let { onButtonClick.invoke(it) }
        }

        return viewHolder
    }
}
