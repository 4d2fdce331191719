/*
 * Adapts constructor exercises to list rows, each inflated from its binding and given the shared
 * keyboard controller and answer callback. bind hands the exercise to the holder, then has the
 * holder attach its presenter.
 */
package app.core

import android.view.LayoutInflater
import android.view.ViewGroup
import com.daldano.databinding.WordsInSentencesBinding

class WordsInSentencesAdapter4(
    private val keyboardController: KeyboardController,
    private val wordsInSentencesTrainingCallback: ExerciseAnswerListener
) : BaseListAdapter<ExerciseItem.ConstructorExercise, ExerciseItem, WordsInSentencesView2>(0) {

    /**
     * The parent is passed with attach set to false, so the inflated row takes the parent's layout
     * params without being added to it yet.
     */
    override fun createViewHolder(parent: ViewGroup): WordsInSentencesView2 {
        val binding = WordsInSentencesBinding
            .inflate(LayoutInflater.from(parent.context), parent, false)
        return WordsInSentencesView2(
            keyboardController,
            wordsInSentencesTrainingCallback,
            binding
        )
    }

    override fun bind(holder: WordsInSentencesView2, item: ExerciseItem.ConstructorExercise) {
        // The item is set before attachPresenter so the row shows the new sentence, not the
        // previous one.
        holder.sentenceModel = item
        holder.attachPresenter()
    }
}
