/*
 * A base for maps keyed by TypedKey, where EmptyTypedMap returns null for every key.
 */
package app.core

abstract class TypedMap {

    val values = mutableMapOf<TypedKey<*>, Any>()

    abstract operator fun <T : Any> get(key: TypedKey<T>): T?

    object EmptyTypedMap : TypedMap() {

        override fun <T : Any> get(key: TypedKey<T>): T? = null

    }

    interface TypedKey<T>

}
