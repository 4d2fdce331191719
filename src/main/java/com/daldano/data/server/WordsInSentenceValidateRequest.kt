/*
 * Carries a user's answer for one sentence translation and training type, serialized by Gson.
 */
package com.daldano.data.server

import com.google.gson.annotations.SerializedName

data class WordsInSentenceValidateRequest(
    @SerializedName("sentence_translation_id") val sentence_translation_id: Long,
    @SerializedName("user_answer") val user_answer: String,
    @SerializedName("training_type") val training_type: String
)
