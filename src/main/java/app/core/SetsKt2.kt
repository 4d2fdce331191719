/*
 * Offers static set factories, sizing hash-based sets from the element count through
 * MapUtils.mapCapacity and shrinking small read-only sets to shared empty or singleton instances.
 */
package app.core

public open class SetsKt2 : SingletonSets() {
    companion object {
        @JvmStatic
        public fun <T> emptySet(): Set<T> = EmptySet

        @JvmStatic
        public fun <T> hashSetOf(vararg elements: T): HashSet<T> = ArrayUtils.toCollection(elements, HashSet<T>(MapUtils.mapCapacity(elements.size)))

        @JvmStatic
        public fun <T> linkedSetOf(vararg elements: T): LinkedHashSet<T> = ArrayUtils.toCollection(elements, LinkedHashSet<T>(MapUtils.mapCapacity(elements.size)))
        /**
         * Returns the LinkedHashSet typed as a plain Set, keeping insertion order.
         */
        @JvmStatic
        public fun <T> mutableSetOf(vararg elements: T): Set<T> = ArrayUtils.toCollection(elements, LinkedHashSet<T>(MapUtils.mapCapacity(elements.size)))

        @JvmStatic
        public fun <T> optimizeReadOnlySet(set: Set<T>): Set<T> {
            // Two or more elements return the given set itself, not a copy.
            return when (set.size) {
                0 -> emptySet()
                1 -> SingletonSets.singletonSet(set.iterator().next())
                else -> set
            }
        }
        @JvmStatic
        public fun <T> setOf(vararg elements: T): Set<T> = if (elements.size > 0) ArrayUtils.toSet(elements) else emptySet()
    }
}
