/*
 * Delegate for insert-word exercise items, under view type 2. Each holder is a
 * WordsInSentencesView3 built around a fresh ViewInsertWordBinding, with the shared keyboard
 * controller and answer listener. Binding gives the holder its item, then attaches its presenter.
 */
package app.core

import android.view.LayoutInflater
import android.view.ViewGroup
import com.daldano.databinding.ViewInsertWordBinding

internal class WordsInSentencesAdapter1(
    private val keyboardController: KeyboardController,
    private val wordsInSentencesTrainingCallback: ExerciseAnswerListener
) : BaseListAdapter<ExerciseItem.InsertWordExercise, ExerciseItem, WordsInSentencesView3>(2) {

    override fun createViewHolder(parent: ViewGroup): WordsInSentencesView3 {
        // Inflated with attachToRoot false, because the RecyclerView adds the row to the parent
        // itself.
        val binding = ViewInsertWordBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return WordsInSentencesView3(
            keyboardController,
            wordsInSentencesTrainingCallback,
            binding
        )
    }

    override fun bind(holder: WordsInSentencesView3, item: ExerciseItem.InsertWordExercise) {
        // The model is set before attachPresenter, which binds it to the presenter.
        holder.sentenceModel = item
        holder.attachPresenter()
    }
}
