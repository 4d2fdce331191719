package app.core

/**
 * Extension function для List, который использует reverse() для переворота изменяемого списка.
 */
fun <T> MutableList<T>.reverseInPlace() {
    // Mutates the receiver in place, unlike reversed(), which returns a new list.
    reverse()
}
