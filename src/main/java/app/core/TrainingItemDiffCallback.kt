/*
 * Decides whether two exercise states are the same list item and whether their shown content is
 * equal. States of different subclasses never match. A state change for one exercise, such as
 * Started to Answered with the same id, therefore counts as a different item. Within one subclass,
 * identity comes from the exercise model id and content from the word id.
 */
package app.core

class TrainingItemDiffCallback : ItemList<ExerciseState>() {

    /**
     * Same item only when both states share a subclass and have equal exercise model ids; for
     * example, two Failed states with id 7 match, while Failed 7 and Skipped 7 do not.
     */
    override fun areItemsTheSame(oldItem: ExerciseState, newItem: ExerciseState): Boolean = when {
        oldItem is ExerciseState.Started && newItem is ExerciseState.Started -> {
            oldItem.exerciseModel.id == newItem.exerciseModel.id
        }

        oldItem is ExerciseState.Completed && newItem is ExerciseState.Completed -> {
            oldItem.exerciseModel.id == newItem.exerciseModel.id
        }

        oldItem is ExerciseState.Failed && newItem is ExerciseState.Failed -> {
            oldItem.exerciseModel.id == newItem.exerciseModel.id
        }

        oldItem is ExerciseState.Answered && newItem is ExerciseState.Answered -> {
            oldItem.exerciseModel.id == newItem.exerciseModel.id
        }

        oldItem is ExerciseState.Skipped && newItem is ExerciseState.Skipped -> {
            oldItem.exerciseModel.id == newItem.exerciseModel.id
        }

        oldItem is ExerciseState.Retrying && newItem is ExerciseState.Retrying -> {
            oldItem.exerciseModel.id == newItem.exerciseModel.id
        }

        else -> false
    }

    /**
     * Only word ids are compared, so two states with equal word ids count as unchanged even when
     * other exercise fields differ; for example, Answered with word 12 versus Answered with word
     * 15 is a content change.
     */
    override fun areContentsTheSame(oldItem: ExerciseState, newItem: ExerciseState): Boolean =
        when {
            oldItem is ExerciseState.Started && newItem is ExerciseState.Started -> {
                oldItem.exerciseModel.word.id == newItem.exerciseModel.word.id
            }

            oldItem is ExerciseState.Completed && newItem is ExerciseState.Completed -> {
                oldItem.exerciseModel.word.id == newItem.exerciseModel.word.id
            }

            oldItem is ExerciseState.Failed && newItem is ExerciseState.Failed -> {
                oldItem.exerciseModel.word.id == newItem.exerciseModel.word.id
            }

            oldItem is ExerciseState.Answered && newItem is ExerciseState.Answered -> {
                oldItem.exerciseModel.word.id == newItem.exerciseModel.word.id
            }

            oldItem is ExerciseState.Skipped && newItem is ExerciseState.Skipped -> {
                oldItem.exerciseModel.word.id == newItem.exerciseModel.word.id
            }

            oldItem is ExerciseState.Retrying && newItem is ExerciseState.Retrying -> {
                oldItem.exerciseModel.word.id == newItem.exerciseModel.word.id
            }

            // WordsLoaded pairs always have equal contents, but areItemsTheSame has no WordsLoaded
            // branch and returns false for them.
            oldItem is ExerciseState.WordsLoaded && newItem is ExerciseState.WordsLoaded -> true
            else -> false
        }
}
