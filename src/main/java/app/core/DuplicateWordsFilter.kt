/*
 * Keeps the first word seen for each id, preserving list order.
 */
package app.core

object DuplicateWordsFilter {

    fun dedupeWords(words: List<WordModel>): List<WordModel> = words.distinctBy(WordModel::id)
}
