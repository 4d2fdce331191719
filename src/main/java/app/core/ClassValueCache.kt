package app.core

class ClassValueCache<V : Any>(compute: (Class<*>) -> V) : ClassKeyedProvider<V>() {
    @Volatile
    @JvmField
    internal var cache = ClassValueCacheEntry(compute)

    override fun get(key: Class<*>): V {
        val it = cache

        val value = it[key].get()
        if (value != null) return value

        // The cached reference may have been cleared; drop it and look the key up again.
        it.remove(key)

        // If the entry comes back empty again, the value is computed directly.
        val noInlineValue = it[key].get()
        if (noInlineValue != null) return noInlineValue

        return it.compute(key)
    }
}
