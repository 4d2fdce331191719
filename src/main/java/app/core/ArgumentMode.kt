/*
 * Three argument modes, each with two flags: whether arguments are parenthesized and whether
 * parentheses are always written, even when empty.
 */
package app.core

enum class ArgumentMode(private val parenthesized: Boolean = false, private val alwaysParenthesized: Boolean = false) {
    NO_ARGUMENTS(parenthesized = false, alwaysParenthesized = false),

    UNLESS_EMPTY(parenthesized = true, alwaysParenthesized = false),

    ALWAYS_PARENTHESIZED(parenthesized = true, alwaysParenthesized = true);

    fun isParenthesized() = parenthesized
    fun isAlwaysParenthesized() = alwaysParenthesized
}
