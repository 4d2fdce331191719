/*
 * Binds ExerciseState.Retrying items to TranslationChoiceView pages, each built with the shared
 * ChatListener.
 */
package app.core

import android.view.LayoutInflater
import android.view.ViewGroup
import com.daldano.databinding.TranslationChoiceBinding

/** The timed choice-of-two pages. */
class ChoiceOfTwoDelegate(private val newBaseTrainingCallback: ChatListener) :
    BaseListAdapter<ExerciseState.Retrying, ExerciseState, TranslationChoiceView>(7) {

    /**
     * Assigns the item's model before attachView, so each rebind attaches with the current item's
     * model.
     */
    override fun bind(holder: TranslationChoiceView, item: ExerciseState.Retrying) {
        holder.exerciseModel = item.exerciseModel
        holder.attachView()
    }

    override fun createViewHolder(parent: ViewGroup): TranslationChoiceView {
        // Inflates without attaching to the parent, because RecyclerView adds item views itself.
        return TranslationChoiceView(
            newBaseTrainingCallback,
            TranslationChoiceBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            ),
        )
    }
}
