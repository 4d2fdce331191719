/*
 * Binds title/subtitle button rows for settings and forwards a click as the row's SettingKey to
 * onButtonClick.
 */
package app.core

import com.daldano.databinding.ItemTitleSubtitleButtonBinding
import android.view.LayoutInflater
import android.view.ViewGroup
import app.core.SettingsItem.SettingKey
import app.core.SettingsItem.TitleSubtitleButtonItem

class ButtonItemAdapter(
    private val onButtonClick: (SettingKey) -> Unit
) : BaseListAdapter<TitleSubtitleButtonItem, SettingsItem, TitleSubtitleButtonViewHolder>(3) {
    override fun bind(holder: TitleSubtitleButtonViewHolder, item: TitleSubtitleButtonItem) {
        super.bind(holder, item)
        with(holder.binding) {
            titleTextView.text = item.title
            subtitleTextView.text = item.subTitle
        }
    }

    override fun createViewHolder(parent: ViewGroup): TitleSubtitleButtonViewHolder {
        // The row is inflated without attaching it to the parent, because the list attaches it.
        val binding = ItemTitleSubtitleButtonBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        // The listener is attached once per holder and reads holder.item at click time, so a
        // recycled holder reports the item it was bound to last; a null item or a null buttonType
        // makes the click do nothing.
        return TitleSubtitleButtonViewHolder(binding).also { holder ->
            holder.binding.root.setDebouncedClickListener {
                val item = holder.item as TitleSubtitleButtonItem? ?: return@setDebouncedClickListener
                item.buttonType?.let { buttonAction ->
                    onButtonClick(buttonAction)
                }
            }
        }
    }
}
