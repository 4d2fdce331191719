package app.core

import android.view.LayoutInflater
import android.view.ViewGroup

class TextItemAdapter3 : BaseListAdapter<ItemsModel.Text, ItemsModel, IdItemViewHolder>(
    1
) {

    override fun createViewHolder(parent: ViewGroup): IdItemViewHolder = IdItemViewHolder(
        TextItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    )


    override fun bind(holder: IdItemViewHolder, item: ItemsModel.Text) {
        // This cast holds only for holders built by createViewHolder here.
        val binding = holder.binding as TextItemBinding
        binding.textView.text = item.text
    }
}
