package app.core

/** Something that shows one item of a list (a view holder). */
interface ItemBinder<T> {
    fun bind(item: T)
}
