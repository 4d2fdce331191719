/*
 * Adapts text selection items to topic view holders. Each holder gets a freshly inflated text item
 * layout, and binding copies the item's text into it.
 */
package app.core

import android.view.LayoutInflater
import android.view.ViewGroup

class TopicAdapter : BaseListAdapter<SelectionItem.TextItem, SelectionItem, TopicViewHolder>(0) {
    override fun createViewHolder(parent: ViewGroup): TopicViewHolder {
        val binding =
            TextItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return TopicViewHolder(binding)
    }

    override fun bind(holder: TopicViewHolder, item: SelectionItem.TextItem) {
        holder.binding.mainTextView.text = item.text
    }

}
