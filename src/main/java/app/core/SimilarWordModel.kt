/*
 * Immutable pairing of an id with a list of Long options.
 */
package app.core

data class SimilarWordModel(
    val id: Long,
    val options: List<Long>
)
