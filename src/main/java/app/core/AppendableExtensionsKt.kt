package app.core

/**
 * Appends the given [element] to this [Appendable], using the standard rules of [Appendable.append],
 * but guaranteeing that exactly one object is appended even if [element] is `null`.
 *
 * @see java.lang.Appendable.append
 */
public fun <T> Appendable.appendElement(element: T, transform: ((T) -> CharSequence)? = null) {
    when {
        transform != null -> append(transform(element))
        // This also matches null, which Appendable.append writes as the text "null".
        element is CharSequence? -> append(element)
        element is Char -> append(element)
        else -> append(element.toString())
    }
}
