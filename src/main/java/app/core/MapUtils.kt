/*
 * Static helpers for sizing hash maps, building maps through a MapBuilder returned typed as Map,
 * and converting maps to singleton or sorted forms.
 */
package app.core

import java.util.Collections
import java.util.SortedMap
import java.util.TreeMap

open class MapUtils : BaseMapUtils() {
    public companion object {

        @JvmStatic
        public fun <K, V> build(builder: Map<K, @JvmSuppressWildcards V>): Map<K, V> = (builder as MapBuilder<K, V>).build()


        @JvmStatic
        public fun <K, V> createMapBuilder(): Map<K, V> = MapBuilder()


        @JvmStatic
        public fun <K, V> createMapBuilder(capacity: Int): Map<K, V> = MapBuilder(capacity)


        @JvmStatic
        public fun mapCapacity(expectedSize: Int): Int {
            // Examples: 2 gives 3; 12 gives 12 / 0.75 + 1 = 17; negatives come back unchanged;
            // 1073741824 or more gives Int.MAX_VALUE.
            if (expectedSize < 0) return expectedSize
            if (expectedSize < 3) return expectedSize + 1
            if (expectedSize < 1073741824) return ((expectedSize / 0.75F) + 1.0F).toInt()
            return Int.MAX_VALUE
        }


        @JvmStatic
        public fun <K, V> mapOf(pair: Pair<K, V>): Map<K, V> = Collections.singletonMap(pair.first, pair.second)


        @JvmStatic
        public fun <K, V> Map<out K, V>.toSingletonMap(): Map<K, V> {
            // Keeps only the first entry; an empty map throws NoSuchElementException from next().
            return with(entries.iterator().next()) {
                Collections.singletonMap(key, value)
            }
        }


        @JvmStatic
        public fun <K, V> Map<out K, V>.toSortedMap(comparator: Comparator<in K>): SortedMap<K, V> {
            val map = TreeMap<K, V>(comparator)
            map.putAll(this)
            return map
        }
    }
}
