package app.core

/**
 * Returns a set containing all elements of the original set except those contained in [elements].
 */
internal fun <T> Set<T>.minus(elements: Iterable<T>): Set<T> {
    val other = elements.convertToCollection()
    // An empty argument still returns a new copy, never the receiver itself.
    if (other.isEmpty())
        return this.toSet()
    // A Set already gives fast lookups, so it is filtered against directly. Other collections go
    // through removeAll on a mutable copy.
    if (other is Set) return this.filterNotTo(LinkedHashSet<T>()) { it in other }
    return this.toMutableSet().apply { removeAll(other) }

}

/**
 * Returns a set containing all elements of the original set except the given [element].
 *
 * The returned set preserves the element iteration order of the original set.
 */
internal fun <T> Set<T>.minusElement(element: T): Set<T> {
    val result = LinkedHashSet<T>(mapCapacity(size))
    var removed = false
    // The flag drops only the first equal element, so at most one element is removed.
    return this.filterTo(result) { if (!removed && it == element) { removed = true; false } else true }
}

/**
 * Returns a new set containing all elements of the original set followed by the given [elements].
 *
 * When the size of [elements] is unknown, the capacity is sized for twice the original set.
 */
internal fun <T> Set<T>.plus(elements: Iterable<T>): Set<T> {
    // Capacity example: 4 elements plus a 3-element collection sizes for 7, and an unknown-size
    // iterable sizes for 8.
    val result = LinkedHashSet<T>(mapCapacity(elements.collectionSizeOrNull()?.let { this.size + it } ?: (size * 2)))
    result.addAll(this)
    result.addAll(elements)
    return result
}

/**
 * Returns a new set containing all elements of the original set and then the given [element].
 */
internal fun <T> Set<T>.plusElement(element: T): Set<T> {
    val result = LinkedHashSet<T>(mapCapacity(size + 1))
    result.addAll(this)
    result.add(element)
    return result
}
