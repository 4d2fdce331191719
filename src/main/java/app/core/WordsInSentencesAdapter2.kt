/*
 * Adapts inverse-constructor exercise items into holders. Each holder gets the keyboard controller
 * and the answer listener when it is created, and on every bind it takes the new item and attaches
 * its presenter.
 */
package app.core

import android.view.LayoutInflater
import android.view.ViewGroup
import com.daldano.databinding.ConstructorInverseBinding

class WordsInSentencesAdapter2(
    private val keyboardController: KeyboardController,
    private val wordsInSentencesTrainingCallback: ExerciseAnswerListener
) : BaseListAdapter<ExerciseItem.ConstructorInverseExercise, ExerciseItem, WordsInSentencesView>(3) {
    override fun bind(holder: WordsInSentencesView, item: ExerciseItem.ConstructorInverseExercise) {
        // The sentence is set before attachPresenter, so a reused holder's state is recomputed for
        // the new item.
        holder.sentenceModel = item
        holder.attachPresenter()
    }

    override fun createViewHolder(parent: ViewGroup): WordsInSentencesView {
        val binding: ConstructorInverseBinding = ConstructorInverseBinding
            .inflate(LayoutInflater.from(parent.context), parent, false)
        // Each holder shares the same controller and listener instances that were passed to the
        // adapter.
        return WordsInSentencesView(keyboardController, wordsInSentencesTrainingCallback, binding)
    }
}
