/*
 * Keeps only the words whose id appears as a wordId among the given progresses, in their original
 * order.
 */
package app.core

import io.reactivex.functions.Function

class WordsFilter(private val words: List<WordModel>) : Function<List<LearningProgressModel>, List<WordModel>> {
    override fun apply(progresses: List<LearningProgressModel>): List<WordModel> {
        return words.filter { word -> progresses.any { it.wordId == word.id } }
    }
}
