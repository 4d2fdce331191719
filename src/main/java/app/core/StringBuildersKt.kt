/*
 * Appends every given string in order and returns the same builder.
 */
package app.core

inline fun StringBuilder.appendAll(vararg value: String): StringBuilder {
    value.forEach {
        append(it)
    }
    return this
}
