/*
 * Analytics event for a hint in the words-in-sentences stage, reporting the hint type plus the
 * text and id of both the sentence and the word.
 */
package app.core

import com.daldano.domain.analytics.AppEvent

internal class WordInSentenceHintEvent(
    private val type: String,
    private val sentenceText: String,
    private val sentenceId: Long,
    private val wordText: String,
    private val wordId: Long,
) : AppEvent(AnalyticsEventName.WordsInSentencesStageHint) {
    override fun getParams(): Map<String, Any> = mapOf(
        "type" to type,
        "sentence_text" to sentenceText,
        "sentence_id" to sentenceId,
        "word_text" to wordText,
        "word_id" to wordId,
    )
}
