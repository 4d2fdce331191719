/*
 * Routes every RecyclerView callback to the delegate registered under the holder's view type, so
 * addDelegate must run for each type before a list is shown. The whole item list is swapped at
 * once and, when diffCallback is set, diffed on the calling thread.
 */
package app.core

import android.util.SparseArray
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

/**
 * A list adapter made of delegates ([BaseListAdapter]), one per view type. Subclasses add the
 * delegates and map each item to its delegate's view type in getItemViewType. With a
 * [diffCallback], new lists are compared with the old one and only the changes are shown.
 */
abstract class BaseAdapter<T : Any> : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val delegates = SparseArray<BaseListAdapter<*, T, *>>()

    protected open val diffCallback: ItemList<T>? = null

    var items: List<T> = emptyList()
        private set

    /** Shows [newItems]; [onCommitted] runs once the list shows them. */
    fun setItems(newItems: List<T>, onCommitted: (() -> Unit)? = null) {
        val callback = diffCallback
        val old = items
        // The new list is stored before notifying because RecyclerView reads the count and binds
        // rows right after the notifications.
        items = newItems
        if (callback == null) {
            notifyDataSetChanged()
        } else {
            // For example, old [a, b] and new [a, c, b] with matching ids give one insertion at
            // position 1. The diff runs synchronously, so a long list costs time on the caller's
            // thread.
            DiffUtil.calculateDiff(ListDiff(old, newItems, callback)).dispatchUpdatesTo(this)
        }
        // Runs right after the notifications, before RecyclerView lays out the changed rows.
        onCommitted?.invoke()
    }

    fun setItems(producer: () -> List<T>) = setItems(producer())

    fun addDelegate(delegate: BaseListAdapter<*, T, *>) {
        // A second delegate with the same view type replaces the first.
        delegates.put(delegate.viewType, delegate)
    }

    fun getItem(position: Int): T = items[position]

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        delegateOf(viewType).createViewHolder(parent)

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        (holder as? ItemBinder<T>)?.bind(item)
        delegateOf(holder.itemViewType).bind(holder, item)
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        delegateOf(holder.itemViewType).onViewAttachedToWindow(holder)
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        delegateOf(holder.itemViewType).onViewRecycled(holder)
    }

    @Suppress("UNCHECKED_CAST")
    private fun delegateOf(viewType: Int) =
        (delegates[viewType] ?: throw IllegalStateException("no delegate for view type $viewType"))
            as BaseListAdapter<T, T, RecyclerView.ViewHolder>

    private class ListDiff<T : Any>(
        private val old: List<T>,
        private val new: List<T>,
        private val callback: ItemList<T>
    ) : DiffUtil.Callback() {
        override fun getOldListSize() = old.size
        override fun getNewListSize() = new.size
        override fun areItemsTheSame(oldPosition: Int, newPosition: Int) =
            callback.areItemsTheSame(old[oldPosition], new[newPosition])
        override fun areContentsTheSame(oldPosition: Int, newPosition: Int) =
            callback.areContentsTheSame(old[oldPosition], new[newPosition])
    }
}
