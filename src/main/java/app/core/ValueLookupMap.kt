package app.core

/**
 * A [Map] that can look up the value stored for a key.
 */
interface ValueLookupMap<K, V> : Map<K, V> {

    /**
     * Returns V rather than V?, unlike get.
     */
    fun lookup(key: K): V

}
