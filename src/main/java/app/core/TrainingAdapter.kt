/*
 * List adapter that shows answered exercise states in TrainingExerciseView holders. Each holder
 * gets the shared callback and a freshly inflated binding.
 */
package app.core

import android.view.LayoutInflater
import android.view.ViewGroup
import com.daldano.databinding.TrainingExerciseBinding

class TrainingAdapter(private val newBaseTrainingCallback: ChatListener) :
    BaseListAdapter<ExerciseState.Answered, ExerciseState, TrainingExerciseView>(1) {

    override fun bind(holder: TrainingExerciseView, item: ExerciseState.Answered) {
        // The model is assigned before attachView so the view attaches with this item's exercise.
        holder.exerciseModel = item.exerciseModel
        holder.attachView()
    }

    override fun createViewHolder(parent: ViewGroup): TrainingExerciseView {
        // Inflates without attaching to parent, because the list adds the item view itself.
        return TrainingExerciseView(
            newBaseTrainingCallback,
            TrainingExerciseBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            ),
        )
    }
}
