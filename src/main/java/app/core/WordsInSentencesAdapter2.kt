package app.core

import android.view.LayoutInflater
import android.view.ViewGroup

/**
 * Each holder gets the same keyboard controller and training callback.
 */
class WordsInSentencesAdapter(
    private val keyboardController: KeyboardController,
    private val wordsInSentencesTrainingCallback: WordsInSentencesTrainingCallback
) : BaseListAdapter<ExerciseItem.WordsInSentences, ExerciseItem, WordsInSentencesView>(3) {
    override fun bind(holder: WordsInSentencesView, item: ExerciseItem.WordsInSentences) {
        // The sentence is set before refreshState, so a reused holder's state is recomputed for
        // the new item.
        holder.showSentence(item)
        holder.refreshState()
    }

    override fun createViewHolder(parent: ViewGroup): WordsInSentencesView {
        // false leaves adding the view to its parent to the list.
        val binding: WordsInSentencesBinding = WordsInSentencesBinding
            .inflate(LayoutInflater.from(parent.context), parent, false)
        return WordsInSentencesView(keyboardController, wordsInSentencesTrainingCallback, binding)
    }
}
