/*
 * Holds one word entry; every field has a default, so any value left out becomes null, zero or
 * false.
 */
package com.daldano.data.server

data class WordsItem(
    val transcription: String? = null,
    val transliteration: String? = null,
    val wordClass: String? = null,
    val level: Int = 0,
    val writing: String? = null,
    val translation: String? = null,
    val id: Long = 0,
    val enabled: Boolean = false,
    val priority: Int = 0
)
