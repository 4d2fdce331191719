/*
 * Binds Failed exercise states to SpeechAnswerPage holders, as view type 4 of the exercise list.
 * Each page gets the shared chat listener and keyboard controller.
 */
package app.core

import android.view.LayoutInflater
import android.view.ViewGroup
import com.daldano.databinding.SpeechAnswerBinding

/** The constructor page (view type 4): the word is typed on the screen's letter keyboard. */
internal class ConstructorDelegate(
    private val newBaseTrainingCallback: ChatListener,
    private val keyboardController: KeyboardController,
) : BaseListAdapter<ExerciseState.Failed, ExerciseState, SpeechAnswerPage>(4) {

    /**
     * The exercise is set before attachView, so the page attaches with this item's exercise.
     */
    override fun bind(holder: SpeechAnswerPage, item: ExerciseState.Failed) {
        holder.exerciseModel = item.exerciseModel
        holder.attachView()
    }

    /**
     * The binding is inflated against the parent without being attached; the RecyclerView adds the
     * view itself.
     */
    override fun createViewHolder(parent: ViewGroup): SpeechAnswerPage {
        return SpeechAnswerPage(
            newBaseTrainingCallback,
            keyboardController,
            SpeechAnswerBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            ),
        )
    }
}
