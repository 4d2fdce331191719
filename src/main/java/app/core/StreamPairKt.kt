/*
 * Reads a header and parses a message only when the header flags material, returning the message
 * or null paired with the header, and closing the stream.
 */
package app.core

import java.io.InputStream

fun InputStream.readPair() = use {
    val header = StreamHeader.read(it)
    val stream = if (header.isMaterialPresent) {
        val registry = ParseRegistry.create()
        RegistryInitializer.register(registry)
        StreamMessage.parseFrom(it, registry)
    } else {
        null
    }

    stream to header
}
