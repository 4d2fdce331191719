/*
 * Wraps the single ai_answer string that Gson reads from JSON.
 */
package com.daldano.data.server

import com.google.gson.annotations.SerializedName

data class WordsInSentenceValidateResponse(
    @SerializedName("ai_answer") val aiAnswer: String
)
