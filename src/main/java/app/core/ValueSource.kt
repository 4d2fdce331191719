/*
 * Loads a value for a qualified name; defaultInstance is built from an empty map.
 */
package app.core

internal interface ValueSource<T> {
    fun load(fqName: FqName): T

    companion object {
        val defaultInstance: ValueSource<Nothing> =
            DefaultInstance(emptyMap())
    }
}
