/*
 * Base for lookups that return a V for each Class key.
 */
package app.core

abstract class ClassKeyedProvider<V> {

    abstract fun get(key: Class<*>): V
}
