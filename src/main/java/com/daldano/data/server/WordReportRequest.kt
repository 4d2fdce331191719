/*
 * Bundles a word report (word, user, native language and reason) for Gson to convert to and from
 * JSON.
 */
package com.daldano.data.server

import com.google.gson.annotations.SerializedName

data class WordReportRequest(
    @SerializedName("nativeLanguage") val nativeLanguage: String,
    @SerializedName("reason") val reason: String,
    @SerializedName("wordId") val wordId: Long,
    @SerializedName("userId") val userId: String
)
