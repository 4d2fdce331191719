/*
 * Closed set of word-input states: empty, skipped, free text, or a word list.
 */
package app.core

sealed class WordInputState {
    object EmptyState : WordInputState()
    class TextState(val text: String) : WordInputState()
    object SkipState : WordInputState()
    class WordsState(val words: List<String>) : WordInputState()
}
