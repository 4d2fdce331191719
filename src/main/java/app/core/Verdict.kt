/*
 * Four outcomes, with Unknown and TooFewWords besides True and False.
 */
package app.core

enum class Verdict {
    True,
    False,
    Unknown,
    TooFewWords
}
