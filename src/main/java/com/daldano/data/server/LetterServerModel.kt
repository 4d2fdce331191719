/*
 * Immutable letter record holding its writing, an optional transcription, audio filename and digit
 * value, two order numbers, and nested variations and vowels.
 */
package com.daldano.data.server

data class LetterServerModel(
    val id: Long,
    val writing: String,
    val transcription: String?,
    val audioFilename: String?,
    val classicOrderNumber: Int,
    val mohamedOrderNumber: Int,
    val digitValue: String?,
    val letterType: String,
    val variations: List<LetterServerVariation> = emptyList(),
    val vowels: List<LetterServerVowel> = emptyList()
)
