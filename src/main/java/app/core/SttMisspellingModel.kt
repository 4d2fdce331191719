/*
 * Holds an id and the misspelled variants listed for it.
 */
package app.core

data class SttMisspellingModel(
    val id: Long,
    val misspellings: List<String>
)
