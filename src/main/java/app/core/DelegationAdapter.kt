package app.core

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

/** One view type of a [DelegationAdapter]: the items of [type], their holder and how they are shown. */
abstract class ListItemDelegate<T : Any>(private val type: Class<T>) {
    fun isFor(item: Any) = type.isInstance(item)
    abstract fun create(parent: ViewGroup): RecyclerView.ViewHolder
    abstract fun bind(holder: RecyclerView.ViewHolder, item: T)
}

/** The diff of one item kind of a [DiffConfig]. */
abstract class ItemDiff<T : Any>(private val type: Class<T>) : DiffUtil.ItemCallback<T>() {
    fun isFor(item: Any) = type.isInstance(item)
}

/** The diffs of a list's item kinds; items of other kinds are compared by equality. */
abstract class DiffConfig {
    abstract val items: List<ItemDiff<*>>

    @Suppress("UNCHECKED_CAST")
    val callback = object : DiffUtil.ItemCallback<Any>() {
        private fun diffOf(item: Any) = items.firstOrNull { it.isFor(item) } as ItemDiff<Any>?
        override fun areItemsTheSame(old: Any, new: Any) =
            old.javaClass == new.javaClass && (diffOf(old)?.areItemsTheSame(old, new) ?: (old == new))
        override fun areContentsTheSame(old: Any, new: Any) = diffOf(old)?.areContentsTheSame(old, new) ?: (old == new)
    }
}

/** A list adapter made of [ListItemDelegate]s, one per view type; new lists are diffed on a background thread. */
open class DelegationAdapter(config: DiffConfig = EqualityDiff) : ListAdapter<Any, RecyclerView.ViewHolder>(config.callback) {
    private val delegates = mutableListOf<ListItemDelegate<Any>>()

    @Suppress("UNCHECKED_CAST")
    fun addDelegate(delegate: ListItemDelegate<*>) = apply { delegates += delegate as ListItemDelegate<Any> }

    fun add(delegate: ListItemDelegate<*>) = addDelegate(delegate)

    /** Shows [items]; [onCommitted] runs once the list shows them. */
    fun setItems(items: List<Any>, onCommitted: () -> Unit) = submitList(items, onCommitted)

    override fun getItemViewType(position: Int) = delegates.indexOfFirst { it.isFor(getItem(position)) }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = delegates[viewType].create(parent)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) =
        delegates[holder.itemViewType].bind(holder, getItem(position))

    private object EqualityDiff : DiffConfig() {
        override val items: List<ItemDiff<*>> = emptyList()
    }
}

class DiffDelegationAdapter(config: DiffConfig) : DelegationAdapter(config)

typealias DelegatesAdapter = DelegationAdapter

typealias DelegatesAdapterBuilder = DelegationAdapter

/** A holder of a view made in code. */
class PlainViewHolder<V : View>(val view: V) : RecyclerView.ViewHolder(view)

fun View.postDelayedAction(delay: Long, action: () -> Unit) = postDelayed(action, delay)

fun View.runDelayed(delay: Long, action: () -> Unit) = postDelayed(action, delay)
