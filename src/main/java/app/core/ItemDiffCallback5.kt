/*
 * Diff rules for sound list items: only sound entries can match one another, by id for identity
 * and by text, audio, image and kind for contents.
 */
package app.core

class ItemDiffCallback5 : ItemList<SoundItem>() {

    /**
     * Any other item subtype never counts as the same item, even when compared with itself.
     */
    override fun areItemsTheSame(oldItem: SoundItem, newItem: SoundItem): Boolean {
        return oldItem is SoundItem.SoundEntry
                && newItem is SoundItem.SoundEntry
                && oldItem.id == newItem.id
    }

    override fun areContentsTheSame(oldItem: SoundItem, newItem: SoundItem): Boolean {
        if (oldItem is SoundItem.SoundEntry && newItem is SoundItem.SoundEntry) {
            if (oldItem.text != newItem.text) return false
            if (oldItem.audioUrl != newItem.audioUrl) return false
            if (oldItem.imageUrl != newItem.imageUrl) return false
            if (oldItem.kind != newItem.kind) return false
            return true
        }
        // Items that are not both entries are always reported as changed.
        return false
    }

}
