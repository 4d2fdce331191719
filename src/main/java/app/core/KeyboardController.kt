package app.core

/**
 * The word keyboard under the sentence exercises: pages hand it the words to offer and the text
 * typed on them.
 */
interface KeyboardController {
    /** Offers [words] as keys; at most [maxWordsCount] of them can be placed. */
    fun setWords(words: List<String>, maxWordsCount: Int = words.size)

    fun showWords(words: List<String>) = setWords(words)

    fun onKeyboardInput(text: String)
}
