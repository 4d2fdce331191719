/*
 * Immutable pair of a name and a boolean flag, compared by both fields.
 */
package app.core

data class GateKeeper(
    val name: String,
    val value: Boolean
)
