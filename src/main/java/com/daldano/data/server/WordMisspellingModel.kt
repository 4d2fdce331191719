/*
 * One word's id paired with the list of misspelled strings attached to it.
 */
package com.daldano.data.server

import com.google.gson.annotations.SerializedName

data class WordMisspellingModel(
    @SerializedName("wordId") val wordId: Long,
    @SerializedName("misspellings") val misspellings: List<String>
)
