/*
 * The three variance kinds a type position can have: INVARIANT, IN and OUT.
 */
package app.core

public enum class Variance {
    INVARIANT,
    IN,
    OUT
}
