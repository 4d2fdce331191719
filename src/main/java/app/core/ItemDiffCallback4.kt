/*
 * Compares exercise items for a list callback. Two items count as the same entry only when both
 * have the same one of four subtypes and equal ids. Their contents match when the (sentence,
 * translation, words) triples from contentState are equal. Any other pairing, including subtypes
 * not listed here, counts as different.
 */
package app.core

/**
 * Only items of the same subtype are compared. A ConstructorExercise and a ConstructorInverseExercise
 * with equal ids count as different items.
 */
class ItemDiffCallback4 : ItemList<ExerciseItem>() {
    override fun areItemsTheSame(oldItem: ExerciseItem, newItem: ExerciseItem): Boolean {
        return when {
            oldItem is ExerciseItem.ConstructorExercise && newItem is ExerciseItem.ConstructorExercise -> oldItem.id == newItem.id
            oldItem is ExerciseItem.ConstructorInverseExercise && newItem is ExerciseItem.ConstructorInverseExercise -> oldItem.id == newItem.id
            oldItem is ExerciseItem.ConstructorAudioExercise && newItem is ExerciseItem.ConstructorAudioExercise -> oldItem.id == newItem.id
            oldItem is ExerciseItem.InsertWordExercise && newItem is ExerciseItem.InsertWordExercise -> oldItem.id == newItem.id
            else -> false
        }
    }

    /**
     * A subtype mismatch also returns false here, so an identical triple on different subtypes
     * still counts as changed.
     */
    override fun areContentsTheSame(oldItem: ExerciseItem, newItem: ExerciseItem): Boolean {
        return when {
            oldItem is ExerciseItem.ConstructorExercise && newItem is ExerciseItem.ConstructorExercise -> oldItem.contentState() == newItem.contentState()
            oldItem is ExerciseItem.ConstructorInverseExercise && newItem is ExerciseItem.ConstructorInverseExercise -> oldItem.contentState() == newItem.contentState()
            oldItem is ExerciseItem.ConstructorAudioExercise && newItem is ExerciseItem.ConstructorAudioExercise -> oldItem.contentState() == newItem.contentState()
            oldItem is ExerciseItem.InsertWordExercise && newItem is ExerciseItem.InsertWordExercise -> oldItem.contentState() == newItem.contentState()
            else -> false
        }
    }
}

/**
 * Triple equality compares each part with its own equals, so all three of sentence, translation
 * and words must match.
 */
private fun ExerciseItem.contentState() = Triple(sentence, translation, words)
