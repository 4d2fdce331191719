package app.core

/** A row of a word list with its sound: the word, its translation and whether it is playing. */
sealed class SoundItem {

    data class SoundEntry(
        val wordId: Long,
        val text: String,
        val translation: String,
        val transcription: String?,
        val isPlaying: Boolean,
        val isLast: Boolean
    ) : SoundItem()

    companion object {
        /** One entry per word, in order; the word with [playingWordId] is marked playing. */
        fun fromWords(words: List<WordModel>, playingWordId: Long): List<SoundItem> =
            words.mapIndexed { index, word ->
                SoundEntry(word.id, word.writing, word.translation, word.transcription,
                    word.id == playingWordId, index == words.lastIndex)
            }
    }
}

/** Rows are the same word when their word ids match; a playing change redraws the row. */
class SoundItemDiffCallback : ItemList<SoundItem>() {
    override fun areItemsTheSame(oldItem: SoundItem, newItem: SoundItem) =
        oldItem is SoundItem.SoundEntry && newItem is SoundItem.SoundEntry && oldItem.wordId == newItem.wordId
    override fun areContentsTheSame(oldItem: SoundItem, newItem: SoundItem) = oldItem == newItem
}
