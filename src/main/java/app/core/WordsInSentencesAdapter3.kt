/*
 * A list adapter that shows constructor-audio exercises in ConstructorTrainingView holders
 * inflated from ConstructorTrainingBinding. Binding assigns the exercise to the holder and then
 * attaches its presenter.
 */
package app.core

import android.view.LayoutInflater
import android.view.ViewGroup
import com.daldano.databinding.ConstructorTrainingBinding

class WordsInSentencesAdapter3(
    private val keyboardController: KeyboardController,
    private val wordsInSentencesTrainingCallback: ExerciseAnswerListener
) : BaseListAdapter<ExerciseItem.ConstructorAudioExercise, ExerciseItem, ConstructorTrainingView>(1) {

    override fun createViewHolder(parent: ViewGroup): ConstructorTrainingView {
        val binding = ConstructorTrainingBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        // Every holder receives the same keyboard controller and answer listener instances that
        // were passed to the adapter.
        return ConstructorTrainingView(
            keyboardController,
            wordsInSentencesTrainingCallback,
            binding
        )
    }

    override fun bind(holder: ConstructorTrainingView, item: ExerciseItem.ConstructorAudioExercise) {
        // attachPresenter runs after sentenceModel is set, so it works on the newly bound item.
        holder.sentenceModel = item
        holder.attachPresenter()
    }
}
