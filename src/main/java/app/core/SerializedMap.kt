/*
 * Carries a map through Java serialization: writeExternal emits a zero flags byte, the entry count
 * and alternating keys and values, readExternal checks both header values and rebuilds the map,
 * and readResolve substitutes the map for the wrapper.
 */
package app.core

import java.io.Externalizable
import java.io.InvalidObjectException
import java.io.ObjectInput
import java.io.ObjectOutput

private class SerializedMap() : Externalizable {

    private var map: Map<*, *>

    init {
        map = emptyMap<Any, Any>()
    }

    constructor(map: Map<*, *>) : this() {
        this.map = map
    }

    // Deserialization yields the wrapped map itself.
    private fun readResolve(): Any = map

    override fun readExternal(stream: ObjectInput) {
        val flags = stream.readByte().toInt()
        // Only flags value 0 is accepted, matching what writeExternal writes.
        if (flags != 0) throw InvalidObjectException("Unsupported flags value: $flags")

        val size = stream.readInt()
        if (size < 0) throw InvalidObjectException("Illegal size value: $size.")

        val map = MapUtils.createMapBuilder<Any, Any>(size)
        // Each entry reads a key, then its value, in the order writeExternal wrote them.
        repeat(size) {
            map[stream.readObject()] = stream.readObject()
        }
        this.map = MapUtils.build(map)
    }

    override fun writeExternal(stream: ObjectOutput) {
        stream.writeByte(0) // flags
        stream.writeInt(map.size)
        for ((key, value) in map) {
            stream.writeObject(key)
            stream.writeObject(value)
        }
    }

    companion object {
        private const val serialVersionUID: Long = 0
    }
}
