/*
 * Immutable record pairing a variation's id and type with its writing.
 */
package com.daldano.data.server

data class LetterServerVariation(
    val id: Long,
    val type: String,
    val writing: String
)
