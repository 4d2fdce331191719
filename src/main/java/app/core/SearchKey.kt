/*
 * Search keys: a start marker, an end marker, or a character at a position.
 */
package app.core

sealed class SearchKey {
    object StartKey : SearchKey()
    object EndKey : SearchKey()
    data class SymbolKey(val symbol: Char, val position: Int) : SearchKey()
}
