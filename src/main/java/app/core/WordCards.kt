package app.core

import android.graphics.drawable.Drawable
import android.text.Spanned
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import com.cleverapps.english.R
import com.daldano.databinding.ItemDividerBinding
import com.daldano.databinding.WordCardHeaderBinding

/** Rows of the word-card pager of the choose-words screen. */
sealed class WordCardContract {

    /** One word card; [id] is unique in the list, [originalWordId] is the word's own id. */
    data class WordState(
        val id: Long,
        val originalWordId: Long,
        val word: String,
        val transcription: String?,
        val translation: String,
        val detailsText: Spanned?,
        val isSelectedForLearning: Boolean,
        val isMarkedAsKnown: Boolean,
        val isNewWordCounted: Boolean,
    ) : WordCardContract() {
        val wordId get() = originalWordId
        val transliteration get() = transcription
        val info get() = detailsText
        val isKnown get() = isMarkedAsKnown
        val isSelected get() = isSelectedForLearning
        val isExpanded get() = isNewWordCounted
    }

    /** The card after the last word: the topic's picture, or the recommended list's title. */
    sealed class Header : WordCardContract()
    data class TopicHeader(val topicId: Long, val image: Drawable?) : Header()
    object Recommended : Header()

    object Divider : WordCardContract()
}

class WordCardList : ItemList<WordCardContract>() {
    override fun areItemsTheSame(oldItem: WordCardContract, newItem: WordCardContract) = when (oldItem) {
        is WordCardContract.WordState -> newItem is WordCardContract.WordState && newItem.id == oldItem.id
        is WordCardContract.TopicHeader -> newItem is WordCardContract.TopicHeader && newItem.topicId == oldItem.topicId
        else -> oldItem === newItem
    }

    override fun areContentsTheSame(oldItem: WordCardContract, newItem: WordCardContract) = oldItem == newItem
}

/** View type 1: the closing card of a topic (its picture) or of the recommended words (a title). */
class HeaderDelegate :
    BaseListAdapter<WordCardContract.Header, WordCardContract, ViewBindingHolder<WordCardContract.Header, WordCardHeaderBinding>>(1) {

    override fun createViewHolder(parent: ViewGroup) =
        object : ViewBindingHolder<WordCardContract.Header, WordCardHeaderBinding>(
            WordCardHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        ) {}

    override fun bind(holder: ViewBindingHolder<WordCardContract.Header, WordCardHeaderBinding>, item: WordCardContract.Header) {
        with(holder.binding) {
            topicImageView.isVisible = item is WordCardContract.TopicHeader
            titleTextView.isVisible = item is WordCardContract.Recommended
            if (item is WordCardContract.TopicHeader) topicImageView.setImageDrawable(item.image)
            titleTextView.setText(R.string.Recommend)
        }
    }
}

/** View type 2: a divider row; a tap on it asks for the topics change. */
class WordDelegate(
    private val onEvent: (ChooseWordsEvent) -> Unit,
) : BaseListAdapter<WordCardContract.Divider, WordCardContract, ViewBindingHolder<WordCardContract, ItemDividerBinding>>(2) {

    override fun createViewHolder(parent: ViewGroup) =
        object : ViewBindingHolder<WordCardContract, ItemDividerBinding>(
            ItemDividerBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        ) {}.also { holder -> holder.binding.root.setDebouncedClickListener { onEvent(ChooseWordsEvent.Tap) } }
}
