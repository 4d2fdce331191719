/*
 * Reports a words-in-sentences stage error as an analytics event, sending the type, sentence text
 * and id, word text and id, the user's answer and the AI reply as parameters. getParams builds a
 * new map on each call and keeps both ids as Long values.
 */
package app.core

import com.daldano.domain.analytics.AppEvent

class WordsInSentencesErrorEvent(
    private val type: String,
    private val sentenceText: String,
    private val sentenceId: Long,
    private val wordText: String,
    private val wordId: Long,
    private val userAnswer: String,
    private val aiRespond: String
) : AppEvent(AnalyticsEventName.WordsInSentencesStageError) {

    override fun getParams(): Map<String, Any> {
        val params = mutableMapOf<String, Any>()

        params["type"] = type
        params["sentence_text"] = sentenceText
        params["sentence_id"] = sentenceId
        params["word_text"] = wordText
        params["word_id"] = wordId
        params["user_answer"] = userAnswer
        params["ai_respond"] = aiRespond
        return params
    }
}
