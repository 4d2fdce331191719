/*
 * Renders label items as rows in a list: each view holder gets its own inflated similar-word row
 * binding, and binding an item writes its text into that row's label.
 */
package app.core

import android.view.LayoutInflater
import android.view.ViewGroup

class SimilarWordsAdapter : BaseListAdapter<LabelItems.LabelItemsContent, LabelItems, SimilarWordViewHolder>(0) {

    override fun createViewHolder(parent: ViewGroup): SimilarWordViewHolder {
        val binding: ItemSimilarWordBinding = ItemSimilarWordBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return SimilarWordViewHolder(binding)
    }

    override fun bind(holder: SimilarWordViewHolder, item: LabelItems.LabelItemsContent) {
        (holder.binding as ItemSimilarWordBinding).label.text = item.text
    }
}
