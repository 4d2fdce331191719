package app.core

import androidx.recyclerview.widget.DiffUtil

/** Tells [BaseAdapter] which items of an old and a new list are the same and unchanged. */
abstract class ItemList<T : Any> : DiffUtil.ItemCallback<T>()
