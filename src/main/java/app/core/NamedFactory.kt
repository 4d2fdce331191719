/*
 * Factory for MainDispatcherBase, with a name, a priority and access to the full list of
 * factories.
 */
package app.core

interface NamedFactory {
    fun getName(): String?
    fun getPriority(): Int
    fun create(allFactories: List<NamedFactory>): MainDispatcherBase
}
