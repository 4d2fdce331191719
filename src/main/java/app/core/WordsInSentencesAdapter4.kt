package app.core

import android.view.LayoutInflater
import android.view.ViewGroup

class WordsInSentencesAdapter4(
    private val keyboardController: KeyboardController,
    private val wordsInSentencesTrainingCallback: ExerciseAnswerListener
) : BaseListAdapter<Sentence, ExerciseItem, WordsInSentencesView4>(0) {

    override fun createViewHolder(parent: ViewGroup): WordsInSentencesView4 {
        // Inflated without attaching to parent, because the list adds the holder's view itself.
        val binding = ItemWordsInSentencesBinding
            .inflate(LayoutInflater.from(parent.context), parent, false)
        return WordsInSentencesView4(
            keyboardController,
            wordsInSentencesTrainingCallback,
            binding
        )
    }

    override fun bind(holder: WordsInSentencesView4, item: Sentence) {
        // The item is set before updateView so the row shows the new sentence, not the previous
        // one.
        holder.setItem(item)
        holder.updateView()
    }
}
