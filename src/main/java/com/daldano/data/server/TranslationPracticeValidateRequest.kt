/*
 * Request body pairing a sentence with the user's translation of it.
 */
package com.daldano.data.server

import com.google.gson.annotations.SerializedName

/**
 * Gson writes each field, including the three language fields, under its snake_case key.
 */
data class TranslationPracticeValidateRequest(
    @SerializedName("sentence") val sentence: String,
    @SerializedName("user_translation") val user_translation: String,
    @SerializedName("native_language") val native_language: String,
    @SerializedName("from_language") val from_language: String,
    @SerializedName("into_language") val into_language: String,
)
