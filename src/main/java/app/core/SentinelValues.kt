/*
 * Holds three distinct BracketedSymbol markers for the null, uninitialized and done states.
 */
package app.core

internal object SentinelValues {
    @JvmField
    val nullSentinel = BracketedSymbol("NULL")

    @JvmField
    val uninitializedSentinel = BracketedSymbol("UNINITIALIZED")

    @JvmField
    val doneSentinel = BracketedSymbol("DONE")
}
