/*
 * Binds list entries through a text view holder over an entry item binding.
 */
package app.core

class EntryViewHolder(binding: EntryItemBinding) :
    TextViewHolder<ListItem.Entry>(binding)
