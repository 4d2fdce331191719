/*
 * Holds attributes in an array map, one slot per attribute key, with slot ids handed out by the
 * companion registry. add, minus, merge and intersect never change the receiver. They return
 * either the receiver itself or a new set built through create, which returns the shared EMPTY
 * instance for an empty list. merge and intersect walk every registered index and combine the pair
 * of attributes found in each slot.
 */
package app.core

import java.util.concurrent.ConcurrentHashMap

class AttributeSet2 : AttributeArrayMap<Attribute<*>, Attribute<*>> {
    private constructor(attributes: List<Attribute<*>>) {
        for (attribute in attributes) {
            put(attribute.key, attribute)
        }
    }

    @Suppress("UNCHECKED_CAST")
    constructor(attribute: Attribute<*>) : this(listOf(attribute) as List<Attribute<*>>)

    override val registry: AttributeRegistry<Attribute<*>, Attribute<*>>
        get() = Companion

    @Suppress("UNCHECKED_CAST")
    fun merge(other: AttributeSet2): AttributeSet2 {
        return if (this.isEmpty() && other.isEmpty()) this
        else create(Companion.indices.mapNotNull { key ->
            val left = arrayMap[key]
            val right = other.arrayMap[key]
            // When this set lacks the slot, the other side's attribute is unioned with null; a
            // slot empty on both sides gives null, which mapNotNull drops.
            if (left == null) right?.union(left)
            else left.union(right)
        })
    }

    operator fun contains(attribute: Attribute<*>): Boolean {
        val key = Companion.getId(attribute.key)
        return arrayMap[key] != null
    }

    @Suppress("UNCHECKED_CAST")
    fun intersect(other: AttributeSet2): AttributeSet2 {
        return if (this.isEmpty() && other.isEmpty()) this
        else create(Companion.indices.mapNotNull { key ->
            val left = arrayMap[key]
            val right = other.arrayMap[key]
            if (left == null) right?.intersect(left)
            else left.intersect(right)
        })
    }

    @Suppress("UNCHECKED_CAST")
    fun add(attribute: Attribute<*>): AttributeSet2 {
        // Membership is by key slot, so an attribute whose key is already present returns this set
        // unchanged even if its value differs.
        return if (attribute in this) this
        else if (this.isEmpty()) AttributeSet2(attribute)
        else create(this.toList() + attribute)
    }

    @Suppress("UNCHECKED_CAST")
    operator fun minus(attribute: Attribute<*>): AttributeSet2 {
        return if (this.isEmpty()) this
        else {
            // Stored attributes are compared to the argument by equality; when nothing matches,
            // the sizes stay equal and the receiver is returned.
            val newAttributes = arrayMap.filter { it != attribute }
            if (newAttributes.size == arrayMap.size) this
            else create(newAttributes)
        }
    }

    companion object : AttributeRegistry<Attribute<*>, Attribute<*>>() {
        @Suppress("UNCHECKED_CAST")
        val EMPTY: AttributeSet2 = AttributeSet2(emptyList<Attribute<*>>() as List<Attribute<*>>)

        fun create(attributes: List<Attribute<*>>): AttributeSet2 {
            return if (attributes.isEmpty()) EMPTY else AttributeSet2(attributes)
        }

        override fun ConcurrentHashMap<String, Int>.getOrComputeId(key: String, compute: (String) -> Int): Int {
            return this[key] ?: synchronized(this) {
                // The unlocked read serves known keys, and the second read inside the lock stops
                // two threads from computing different ids for one key.
                this[key] ?: compute(key).also { this.putIfAbsent(key, it) }
            }
        }
    }
}
