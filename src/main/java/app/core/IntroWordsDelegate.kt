package app.core

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import com.daldano.databinding.WordsItemBinding

/**
 * The intro page: the training's words, one row each; rows without a word are hidden. A tap on the
 * page goes on to the first exercise.
 */
class IntroWordsDelegate(
    private val newBaseTrainingCallback: ChatListener,
) : BaseListAdapter<ExerciseState.WordsLoaded, ExerciseState, WordsViewHolder>(0) {

    override fun createViewHolder(parent: ViewGroup): WordsViewHolder {
        return WordsViewHolder(
            WordsItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        ).apply { itemView.setDebouncedClickListener { newBaseTrainingCallback.onNextClicked() } }
    }

    override fun bind(holder: WordsViewHolder, item: ExerciseState.WordsLoaded) {
        holder.wordHolders.forEachIndexed { index, row ->
            val word = item.words.getOrNull(index)
            row.group.isVisible = word != null
            if (word != null) {
                row.writing.text = word.writing
                row.translation.text = word.translation
            }
        }
    }
}
