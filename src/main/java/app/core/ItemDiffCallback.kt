/*
 * Diff rules for Roadmap lists: identity is equality, and contents match only for two Items whose
 * names have the same text.
 */
package app.core

class ItemDiffCallback : ItemList<Roadmap>() {

    override fun areItemsTheSame(oldItem: Roadmap, newItem: Roadmap): Boolean {
        return oldItem == newItem
    }

    override fun areContentsTheSame(oldItem: Roadmap, newItem: Roadmap): Boolean {
        if (oldItem is Roadmap.Item && newItem is Roadmap.Item)
            return newItem.name.toString() == oldItem.name.toString()
        else return false
    }
}
