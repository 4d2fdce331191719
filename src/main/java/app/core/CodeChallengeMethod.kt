/*
 * Enumerates two code challenge methods, S256 and plain.
 */
package app.core

enum class CodeChallengeMethod(value: String) {
    S256("S256"), PLAIN("plain")
}
