package app.core

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * One kind of row of a [BaseAdapter]: the items of type [I] among the list's items [T], shown with
 * holders [VH]. [viewType] is the type that the host's getItemViewType gives such items.
 */
abstract class BaseListAdapter<I : T, T, VH : RecyclerView.ViewHolder>(val viewType: Int) {

    abstract fun createViewHolder(parent: ViewGroup): VH

    /** Hands the item to the holder when it is an [ItemBinder]; overrides add the rest. */
    @Suppress("UNCHECKED_CAST")
    open fun bind(holder: VH, item: I) {
        (holder as? ItemBinder<I>)?.bind(item)
    }

    open fun onViewAttachedToWindow(holder: VH) = Unit

    open fun onViewRecycled(holder: VH) = Unit
}
