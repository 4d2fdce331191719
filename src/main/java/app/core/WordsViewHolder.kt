/*
 * View holder for the loaded-words exercise state. It gathers the four word slots of its binding
 * into a list of group, translation and writing views, so code can reach a word by its index.
 * wordHolders is filled once in init, from first to fourth, so index 0 is the first word and index
 * 3 is the fourth.
 */
package app.core

import android.widget.TextView
import androidx.constraintlayout.widget.Group
import com.daldano.databinding.WordsItemBinding

class WordsViewHolder(
    binding: WordsItemBinding,
) : ViewBindingHolder<ExerciseState.WordsLoaded, WordsItemBinding>(binding) {

    data class TextViewsHolder(
        val group: Group,
        val translation: TextView,
        val writing: TextView,
    )

    val wordHolders = mutableListOf<TextViewsHolder>()

    init {
        with(binding) {
            // First word
            wordHolders.add(TextViewsHolder(firstWordGroup, firstWordTranslationTextView, firstWordWritingTextView))
            // Second word
            wordHolders.add(TextViewsHolder(secondWordGroup, secondWordTranslationTextView, secondWordWritingTextView))
            // Third word
            wordHolders.add(TextViewsHolder(thirdWordGroup, thirdWordTranslationTextView, thirdWordWritingTextView))
            // Fourth word
            wordHolders.add(TextViewsHolder(fourthWordGroup, fourthWordTranslationTextView, fourthWordWritingTextView))
        }
    }
}
