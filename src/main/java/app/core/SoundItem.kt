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
