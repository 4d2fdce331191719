/*
 * Contract through which the presenter drives the word-choosing screen: topics and word cards,
 * moving between cards, card expansion, speech animation, dialogs and leaving the screen. The
 * fragment implements it, and EmptyMarker is its only supertype.
 */
package com.daldano.presentation.choose_words

import app.core.EmptyMarker

interface ChooseWordsView : EmptyMarker {
    fun showTopics(topics: List<ChooseWordsPresenter.TopicToLearn>, selectedTopicId: Long)

    fun setCurrentWord(index: Int, withAnim: Boolean)

    fun setCardExpanded(isExpanded: Boolean)

    fun scrollToPosition(position: Int)

    fun showWords(topicId: Long, words: List<ChooseWordsPresenter.TopicToLearn.WordToLearn>, isRecommended: Boolean)

    fun setWordSpeaking(position: Int, isSlowSpeaking: Boolean, isNormalSpeaking: Boolean)

    fun showSelectedCount(count: Int)

    fun fadeInPager()

    fun fadeOutPager()

    fun showTopicsChange()

    fun showDeleteWordConfirmation(wordId: Long)

    fun showWordErrorDialog(wordId: Long)

    fun showReviewThanks()

    fun showLevelChange()

    fun onWordsFinished(isFromAdditionalTask: Boolean)
}
