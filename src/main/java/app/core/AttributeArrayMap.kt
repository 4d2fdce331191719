/*
 * Keeps one value per registered type in an array map indexed by an id from typeRegistry, and
 * swaps the storage object as entries are added.
 */
package app.core

import kotlin.reflect.KClass

public abstract class AttributeArrayMap<K : Any, T : Any>(arrayMap: ListBase<T>) : AttributeMapBase<K, T>() {

    final override var arrayMap: ListBase<T> = arrayMap
        private set

    @Suppress("UNCHECKED_CAST")
    public constructor() : this(EmptyArrayMap as ListBase<T>)

    // Storage grows from empty to a single entry and then to a full map
    public fun registerComponent(tClass: KClass<out K>, value: T) {
        val id = typeRegistry.getId(tClass)
        // Maps of two or more entries skip the when and write straight into the existing map.
        when (arrayMap.size) {
            0 -> {
                arrayMap = OneElementArrayMap(value, id)
                return
            }
            1 -> {
                val map = arrayMap as OneElementArrayMap<T>
                // Registering the stored id again replaces the single entry and keeps the
                // one-element form.
                if (map.index == id) {
                    arrayMap = OneElementArrayMap(value, id)
                    return
                }
                arrayMap = MutableArrayMap()
                arrayMap.set(map.index, map.value)
            }
        }
        arrayMap.set(id, value)
    }
}
