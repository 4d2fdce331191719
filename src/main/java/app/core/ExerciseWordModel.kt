/*
 * Immutable data holder for one exercise word; its transliteration may be absent.
 */
package app.core

data class ExerciseWordModel(
    val id: Long,
    val writing: String,
    val translation: String,
    val transliteration: String?,
)
