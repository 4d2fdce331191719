/*
 * Groups a sentence ID, free text and a list of reason strings into one report for Gson.
 */
package com.daldano.data.server

import com.google.gson.annotations.SerializedName

data class WordsInSentencesAnswerReport(
    @SerializedName("sentence_id") val sentence_id: Long,
    @SerializedName("amplitudeId") val amplitudeId: String,
    @SerializedName("text") val text: String,
    @SerializedName("reasons") val reasons: List<String>
)
