/*
 * Contract for items that expose a string key.
 */
package app.core

interface KeyedItem {
    val key: String
}
