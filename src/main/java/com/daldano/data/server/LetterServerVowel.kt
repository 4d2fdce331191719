/*
 * Immutable vowel record with id, type and writing, plus optional transcription and audio
 * filename.
 */
package com.daldano.data.server

data class LetterServerVowel(
    val id: Long,
    val type:String,
    val writing: String,
    val transcription: String?,
    val audioFilename: String?
)
