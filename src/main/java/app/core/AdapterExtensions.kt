package app.core

/** Returns a new [BufferedSink] that wraps `this` and buffers written data.  */
fun Sink.toSourceAdapter(): BufferedSink = RealBufferedSink(this)

/**
 * This is the reading counterpart of toSourceAdapter and wraps this source in a buffer.
 */
fun Source.toTargetAdapter(): BufferedSource = RealBufferedSource(this)
