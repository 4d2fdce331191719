package app.core

// Falls back to a plain cache when java.lang.ClassValue is unavailable
private val classValueAvailable: Boolean = try {
    // Checked once when the file loads. Any Throwable, not only a missing class, selects the
    // fallback cache.
    Class.forName("java.lang.ClassValue")
    true
} catch (exception: Throwable) {
    false
}

internal fun <V : Any> createClassValueCache(compute: (Class<*>) -> V): ClassKeyedProvider<V> {
    return if (classValueAvailable) ClassValueCache(compute) else ClassKeyCache(compute)
}
