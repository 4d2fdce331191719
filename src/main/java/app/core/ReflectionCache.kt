/*
 * Caches one RuntimeModule per class loader behind weak references, so a module can be collected
 * and is then rebuilt on the next lookup.
 */
package app.core

import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentMap

private val cache: ConcurrentMap<ClassLoaderKey, WeakReference<RuntimeModule>> = ConcurrentHashMap()
fun Class<*>.forClass(): RuntimeModule {
    val classLoader = classLoaderOf(this)
    val key = ClassLoaderKey(classLoader)

    val cached = cache.get(key)
    if (cached != null) {
        val result = cached.get()
        if (result != null) return result
        cache.remove(key, cached)
    }

    val klass = RuntimeModule.create(classLoader)
    try {
        // another thread may have stored a module for this loader in the meantime
        while (true) {
            // putIfAbsent returns null once this module is stored. Otherwise a live module from
            // another thread wins and this one is dropped, or a cleared entry is removed and the
            // store is retried.
            val ref = cache.putIfAbsent(key, java.lang.ref.WeakReference(klass)) ?: break
            val existing = ref.get()
            if (existing != null) return existing
            cache.remove(key, ref)
        }
        return klass
    } finally {
        key.setReference(null)
    }
}
