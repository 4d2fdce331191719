/*
 * Request body sending a batch of WordMisspellingModel entries together with client identifiers,
 * app version and language fields.
 */
package com.daldano.data.server

import com.google.gson.annotations.SerializedName

/**
 * countryCode falls back to "ru" when the caller omits it, while all other fields must be given.
 */
data class WordMisspellingRequest(
    @SerializedName("abgroup") val abGroup: Int,
    @SerializedName("amplitudeId") val amplitudeId: String,
    @SerializedName("platform") val platform: String,
    @SerializedName("countryCode") val countryCode: String = "ru",
    @SerializedName("application_version") val application_version: Int,
    @SerializedName("target_language") val target_language: String,
    @SerializedName("native_language") val native_language: String,
    @SerializedName("words") val words: List<WordMisspellingModel>
)
