/*
 * Topic with its words, original and translated text, an enabled flag and an ordering value.
 */
package com.daldano.data.server

data class TopicsItem(
    val original: String? = null,
    val words: List<WordsItem> = emptyList(),
    val id: Long = 0,
    val translated: String? = null,
    val enabled: Boolean = false,
    val order: Long = 0
)
