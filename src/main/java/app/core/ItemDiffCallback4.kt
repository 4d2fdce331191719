package app.core

/**
 * Only items of the same subtype are compared. A Header and an Entry with equal ids count as
 * different items.
 */
class ItemDiffCallback4 : ItemList<ExerciseItem>() {
    override fun areItemsTheSame(oldItem: ExerciseItem, newItem: ExerciseItem): Boolean {
        return when {
            oldItem is ExerciseItem.Header && newItem is ExerciseItem.Header -> oldItem.itemId() == newItem.itemId()
            oldItem is ExerciseItem.Entry && newItem is ExerciseItem.Entry -> oldItem.itemId() == newItem.itemId()
            oldItem is ExerciseItem.Action && newItem is ExerciseItem.Action -> oldItem.itemId() == newItem.itemId()
            oldItem is ExerciseItem.Footer && newItem is ExerciseItem.Footer -> oldItem.itemId() == newItem.itemId()
            else -> false
        }
    }

    override fun areContentsTheSame(oldItem: ExerciseItem, newItem: ExerciseItem): Boolean {
        // Contents are checked per subtype in the same way, so mixed subtypes always return false
        // here too.
        return when {
            oldItem is ExerciseItem.Header && newItem is ExerciseItem.Header -> oldItem.contentState() == newItem.contentState()
            oldItem is ExerciseItem.Entry && newItem is ExerciseItem.Entry -> oldItem.contentState() == newItem.contentState()
            oldItem is ExerciseItem.Action && newItem is ExerciseItem.Action -> oldItem.contentState() == newItem.contentState()
            oldItem is ExerciseItem.Footer && newItem is ExerciseItem.Footer -> oldItem.contentState() == newItem.contentState()
            else -> false
        }
    }
}
