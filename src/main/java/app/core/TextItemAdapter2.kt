package app.core

import android.view.LayoutInflater
import android.view.ViewGroup

class TextItemAdapter2 : BaseListAdapter<TextListItem.IndexedTextUpdate, TextListItem, ItemViewHolder>(1) {

    override fun bind(holder: ItemViewHolder, item: TextListItem.IndexedTextUpdate) {
        // Holders come from createViewHolder below, which always wraps an ItemTextBinding, so this
        // cast holds.
        val binding = holder.binding as ItemTextBinding
        binding.textView.text = item.text
    }

    override fun createViewHolder(parent: ViewGroup): ItemViewHolder {
        // attachToRoot is false; parent only supplies layout params here.
        val binding = ItemTextBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ItemViewHolder(binding)
    }
}
