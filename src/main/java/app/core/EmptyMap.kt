/*
 * Shared immutable empty map whose every query answers as an empty map would.
 */
package app.core

import java.io.Serializable

/**
 * Read-only empty map singleton; mutating operations throw UnsupportedOperationException.
 */
internal object EmptyMap : Map<Any?, Nothing>, Serializable {
    private const val serialVersionUID: Long = 8246714829545688274

    /**
     * Deserialization returns the singleton, so deserialized copies are replaced by this one
     * object.
     */
    private fun readResolve(): Any = EmptyMap

    /**
     * Equal to any empty map of any type; it hashes to 0, as every empty map must under the Map
     * contract.
     */
    override fun equals(other: Any?): Boolean = other is Map<*, *> && other.isEmpty()
    override fun hashCode(): Int = 0
    override fun toString(): String = "{}"

    override val size: Int get() = 0
    override fun isEmpty(): Boolean = true
    override fun containsKey(key: Any?): Boolean = false
    override fun containsValue(value: Nothing): Boolean = false
    override fun get(key: Any?): Nothing? = null
    override val keys: Set<Any?> get() = emptySet()
    override val values: Collection<Nothing> get() = emptyList()
    override val entries: Set<Map.Entry<Any?, Nothing>> get() = emptySet()
}
