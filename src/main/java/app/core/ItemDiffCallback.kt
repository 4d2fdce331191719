package app.core

class ItemDiffCallback : ItemList<RoadmapItem>() {

    override fun areItemsTheSame(oldItem: RoadmapItem, newItem: RoadmapItem): Boolean {
        return oldItem == newItem
    }

    /**
     * Only Entry pairs compare, by title text; any other pairing always counts as changed.
     */
    override fun areContentsTheSame(oldItem: RoadmapItem, newItem: RoadmapItem): Boolean {
        if (oldItem is RoadmapItem.Entry && newItem is RoadmapItem.Entry)
            return newItem.title.toString() == oldItem.title.toString()
        else return false
    }
}
