/*
 * Screen contract over BaseView: show words or an empty state, or open repetition or extra
 * training.
 */
package app.core

import com.daldano.presentation.progress.word_list.WordListType

interface WordListView : BaseView {
    fun showWords(words: List<SoundItem>, scrollToTop: Boolean)
    fun showEmptyState()
    fun openRepetitionIntermediate(wordListType: WordListType)
    fun openAdditionalProblemTraining()
}
