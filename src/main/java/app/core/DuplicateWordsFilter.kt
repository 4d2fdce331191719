package app.core

object DuplicateWordsFilter {

    /**
     * Keeps the first word for each wordId and preserves the original order.
     */
    fun dedupeWords(words: List<Word>): List<Word> = words.distinctBy(Word::wordId)
}
