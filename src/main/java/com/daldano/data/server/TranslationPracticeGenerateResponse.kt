/*
 * Server reply listing generated sentences, each tied to one Long word.
 */
package com.daldano.data.server

import com.google.gson.annotations.SerializedName

data class TranslationPracticeGenerateResponse(
    @SerializedName("sentences")
    val sentences: List<GeneratedSentence>
) {
    /**
     * Holds one sentence's spelling text together with its Long word.
     */
    data class GeneratedSentence(
        @SerializedName("word") val word: Long,
        @SerializedName("spelling") val spelling: String
    )
}
