/*
 * Enumerates three origins of a constraint: subtyping, incorporation, or an expression.
 */
package app.core

enum class ConstraintOrigin {
    FOR_SUBTYPING,
    FOR_INCORPORATION,
    FROM_EXPRESSION
}
