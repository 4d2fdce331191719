/*
 * Binds ExerciseState.Skipped items to SpeakingExerciseView holders under view type 6, giving each
 * holder its exercise model and then calling attachView.
 */
package app.core

import android.view.LayoutInflater
import android.view.ViewGroup
import com.daldano.databinding.SpeakingExerciseBinding

class SpeakingDelegate(private val newBaseTrainingCallback: ChatListener) :
    BaseListAdapter<ExerciseState.Skipped, ExerciseState, SpeakingExerciseView>(6) {

    override fun bind(holder: SpeakingExerciseView, item: ExerciseState.Skipped) {
        holder.exerciseModel = item.exerciseModel
        // Runs after the model is set, so the holder attaches with the current item's model.
        holder.attachView()
    }

    /**
     * Every holder shares the one ChatListener passed to this delegate.
     */
    override fun createViewHolder(parent: ViewGroup): SpeakingExerciseView {
        return SpeakingExerciseView(
            newBaseTrainingCallback,
            SpeakingExerciseBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            ),
        )
    }
}
