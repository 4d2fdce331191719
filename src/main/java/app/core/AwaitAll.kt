/*
 * Awaits every provider's value, returning an empty list immediately for an empty collection.
 */
package app.core

suspend fun <T> Collection<SuspendValueProvider<T>>.awaitAll(): List<T> {
    if (this.isEmpty()) {
        return emptyList()
    }

    return AwaitAllCollector(this.toTypedArray()).execute()
}
