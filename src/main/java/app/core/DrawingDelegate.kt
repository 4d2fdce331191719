/*
 * Binds Hinted exercise states to LetterTrainingView holders, as view type 5 of the exercise list.
 * Each holder gets the exercise model before attachView is called.
 */
package app.core

import android.view.LayoutInflater
import android.view.ViewGroup
import com.daldano.databinding.LetterTrainingBinding

class DrawingDelegate(private val newBaseTrainingCallback: ChatListener) :
    BaseListAdapter<ExerciseState.Hinted, ExerciseState, LetterTrainingView>(5) {

    override fun bind(holder: LetterTrainingView, item: ExerciseState.Hinted) {
        holder.exerciseModel = item.exerciseModel
        holder.attachView()
    }

    /**
     * The binding is inflated against the parent without being attached; the RecyclerView adds the
     * view itself.
     */
    override fun createViewHolder(parent: ViewGroup): LetterTrainingView {
        return LetterTrainingView(
            newBaseTrainingCallback,
            LetterTrainingBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            ),
        )
    }
}
