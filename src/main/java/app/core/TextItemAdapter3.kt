/*
 * Adapter that shows ItemsModel.Header items as plain caption rows. It inflates TextItemBinding
 * for each holder and writes the header text into tvCaption.
 */
package app.core

import android.view.LayoutInflater
import android.view.ViewGroup
import com.daldano.databinding.TextItemBinding

class TextItemAdapter3 : BaseListAdapter<ItemsModel.Header, ItemsModel, IdItemViewHolder>(
    1
) {

    override fun createViewHolder(parent: ViewGroup): IdItemViewHolder = IdItemViewHolder(
        TextItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    )


    override fun bind(holder: IdItemViewHolder, item: ItemsModel.Header) {
        // The cast holds because createViewHolder always inflates TextItemBinding.
        val binding = holder.binding as TextItemBinding
        binding.tvCaption.text = item.text
    }
}
