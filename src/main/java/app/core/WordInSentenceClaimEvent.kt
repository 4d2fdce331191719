/*
 * Analytics event reporting a claim about a word within a sentence, carrying both texts, their
 * ids, the claim list and free claim text.
 */
package app.core

import com.daldano.domain.analytics.AppEvent

class WordInSentenceClaimEvent(
    private val type: String,
    private val sentenceText: String,
    private val sentenceId: Long,
    private val wordText: String,
    private val wordId: Long,
    private val claim: List<String>,
    private val claimText: String
) : AppEvent(
    AnalyticsEventName.WordsInSentencesContentClaim
) {
    /**
     * The claim list goes into the map as a List, not joined into a string.
     */
    override fun getParams(): Map<String, Any> {
        return mapOf(
            "type" to type,
            "sentence_text" to sentenceText,
            "sentence_id" to sentenceId,
            "word_text" to wordText,
            "word_id" to wordId,
            "claim" to claim,
            "claim_text" to claimText
        )
    }
}
