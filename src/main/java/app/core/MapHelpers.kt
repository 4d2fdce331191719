/*
 * Static helpers that expose a map's entries as a lazy sequence or copy them into a list of
 * key-value pairs.
 */
package app.core

open class MapHelpers : KotlinMapBase() {
    companion object {
        @JvmStatic
        fun <K,V> asSequence(value: Map<out K, V>): Sequence<Map.Entry<K, V>> = value.entries.asSequence()

        @JvmStatic
        fun <K,V> toList(value: Map<out K, V>): List<Pair<K, V>> {
            if (value.size == 0) return emptyList()
            val iterator = value.entries.iterator()
            if (!iterator.hasNext()) return emptyList()
            val first = iterator.next()
            // A single entry yields a one-element listOf, for example {a=1} becomes [(a, 1)].
            // Larger maps fill an ArrayList presized to the map's size.
            if (!iterator.hasNext()) return listOf(Pair(first.key, first.value))
            val result = ArrayList<Pair<K, V>>(value.size)
            result.add(Pair(first.key, first.value))
            do {
                val entry = iterator.next()
                result.add(Pair(entry.key, entry.value))
            } while (iterator.hasNext())
            return result
        }
    }
}
