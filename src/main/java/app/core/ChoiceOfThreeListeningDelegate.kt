/*
 * Binds ExerciseState.Completed items to TrainingView pages, each built with the shared
 * ChatListener.
 */
package app.core

import android.view.LayoutInflater
import android.view.ViewGroup
import com.daldano.databinding.TrainingBinding

class ChoiceOfThreeListeningDelegate(private val newBaseTrainingCallback: ChatListener) :
    BaseListAdapter<ExerciseState.Completed, ExerciseState, TrainingView>(3) {

    /**
     * Assigns the item's model before attachView, so each rebind attaches with the current item's
     * model.
     */
    override fun bind(holder: TrainingView, item: ExerciseState.Completed) {
        holder.exerciseModel = item.exerciseModel
        holder.attachView()
    }

    override fun createViewHolder(parent: ViewGroup): TrainingView {
        // Inflates without attaching to the parent, because RecyclerView adds item views itself.
        return TrainingView(
            newBaseTrainingCallback,
            TrainingBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            ),
        )
    }
}
