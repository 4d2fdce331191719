/*
 * Wraps a string and prints it enclosed in angle brackets.
 */
package app.core

class BracketedSymbol(val symbol: String) {
    override fun toString(): String {
        return "<$symbol>"
    }
}
