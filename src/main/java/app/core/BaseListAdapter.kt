package app.core

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * One kind of row of a [BaseAdapter]: the items of type [I] among the list's items [T], shown with
 * holders [VH]. [viewType] is the type that the host's getItemViewType gives such items.
 */
abstract class BaseListAdapter<I : T, T, VH : RecyclerView.ViewHolder>(val viewType: Int) {

    abstract fun createViewHolder(parent: ViewGroup): VH

    /** Shows [item] in [holder]; the host has already handed the item to an [ItemBinder] holder. */
    open fun bind(holder: VH, item: I) = Unit

    open fun onViewAttachedToWindow(holder: VH) = Unit

    open fun onViewRecycled(holder: VH) = Unit
}
