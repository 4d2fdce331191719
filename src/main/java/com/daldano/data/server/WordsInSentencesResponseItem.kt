/*
 * Describes one word-in-sentence item that Gson fills from JSON, pairing the word and sentence IDs
 * with spelling, translation, difficulty and sound data.
 */
package com.daldano.data.server

import com.google.gson.annotations.SerializedName

/**
 * The JSON key sound maps to soundUrl, and the snake_case keys map to camelCase properties, so
 * renaming a property leaves the wire format unchanged.
 */
data class WordsInSentencesResponseItem(
    @SerializedName("id") val id: Long,
    @SerializedName("word_id") val wordId: Long,
    @SerializedName("sentence_id") val sentenceId: Long,
    @SerializedName("spelling") val spelling: String,
    @SerializedName("translation") val translation: String,
    @SerializedName("difficulty") val difficulty: Int,
    @SerializedName("wrong_spellings") val wrongSpellings: List<String>,
    @SerializedName("task_spellings") val taskSpellings: List<String>,
    @SerializedName("task") val task: String,
    @SerializedName("sound") val soundUrl: String,
    @SerializedName("alternative_translations") val alternativeTranslations: List<String>
)
