package app.core

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/** The topic chips above the word cards; a tap on a chip not yet selected reports its id. */
class TopicItemAdapter(onViewHolderClicked: (id: Long) -> Unit) : BaseAdapter<SelectionItem2>() {
    init {
        addDelegate(TopicChipAdapter(onViewHolderClicked))
    }
}

/** Holder whose binding and last bound item are read at the type the caller names. */
class ChipViewHolder(private val viewBinding: ViewBinding) : RecyclerView.ViewHolder(viewBinding.root),
    ItemBinder<SelectionItem2> {
    private var boundItem: SelectionItem2? = null

    override fun bind(item: SelectionItem2) {
        boundItem = item
    }

    @Suppress("UNCHECKED_CAST")
    fun <B : ViewBinding> binding(): B = viewBinding as B

    @Suppress("UNCHECKED_CAST")
    fun <I : SelectionItem2> item(): I? = boundItem as? I
}
