/*
 * Request body for generating translation practice: a list of Long words, an integer level and
 * three language strings, each written under the snake_case key in its annotation.
 */
package com.daldano.data.server

import com.google.gson.annotations.SerializedName

data class TranslationPracticeGenerateRequest(
    @SerializedName("word") val word: List<Long>,
    @SerializedName("native_language") val native_language: String,
    @SerializedName("level") val level: Int,
    @SerializedName("from_language") val from_language: String,
    @SerializedName("into_language") val into_language: String
)
