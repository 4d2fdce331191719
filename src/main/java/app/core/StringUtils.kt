package app.core

import java.util.Locale

/** Small text helpers. */
object StringUtils {

    fun isEmpty(text: CharSequence?) = text.isNullOrEmpty()

    fun isBlank(text: CharSequence?) = text.isNullOrBlank()

    /** The text with its first letter in upper case: "samsung" gives "Samsung". */
    fun capitalize(text: String, locale: Locale = Locale.getDefault()): String =
        text.replaceFirstChar { if (it.isLowerCase()) it.titlecase(locale) else it.toString() }

    /** Whether the given answer is the expected one, leading and trailing spaces aside. */
    fun compareAnswer(expected: String, answer: String, ignoreCase: Boolean): Boolean =
        expected.trim().equals(answer.trim(), ignoreCase)
}
