/*
 * Binds ExerciseState.Started items to TrainingAnswerView pages, each built with the shared
 * ChatListener.
 */
package app.core

import android.view.LayoutInflater
import android.view.ViewGroup
import com.daldano.databinding.TrainingAnswerBinding

/** The choice-of-four pages to and from English. */
class ChoiceOfFourDelegate(private val newBaseTrainingCallback: ChatListener) :
    BaseListAdapter<ExerciseState.Started, ExerciseState, TrainingAnswerView>(2) {

    /**
     * Assigns the item's model before attachView, so each rebind attaches with the current item's
     * model.
     */
    override fun bind(holder: TrainingAnswerView, item: ExerciseState.Started) {
        holder.exerciseModel = item.exerciseModel
        holder.attachView()
    }

    override fun createViewHolder(parent: ViewGroup): TrainingAnswerView {
        // Inflates without attaching to the parent, because RecyclerView adds item views itself.
        return TrainingAnswerView(
            newBaseTrainingCallback,
            TrainingAnswerBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            ),
        )
    }
}
