/*
 * RecyclerView holder rooted at a view binding; bind stores the latest item, which stays null
 * until the first bind.
 */
package app.core

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

abstract class ViewBindingHolder<ITEM_TYPE, VIEW_BINDING_TYPE : ViewBinding>(
    val binding: VIEW_BINDING_TYPE
) : RecyclerView.ViewHolder(binding.root),
    ItemBinder<ITEM_TYPE> {
    var item: ITEM_TYPE? = null

    override fun bind(item: ITEM_TYPE) {
        this.item = item
    }
}
