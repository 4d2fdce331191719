package app.core

import java.util.concurrent.ConcurrentHashMap

/**
 * Provide a cached instance for a given Class.
 * Instance will be computed for a specific argument of type Class<*> using the provided [compute] function.
 */
class ClassKeyCache<V>(private val compute: (Class<*>) -> V) : ClassKeyedProvider<V>() {
    private val cache = ConcurrentHashMap<Class<*>, V>()

    override fun get(key: Class<*>): V {
        // Racing threads may each compute, but putIfAbsent keeps the first stored value for
        // everyone.
        return cache[key] ?: compute(key).let {
            cache.putIfAbsent(key, it) ?: it
        }
    }
}
