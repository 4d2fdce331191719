/*
 * Implements a read-only property delegate that computes its value from the owning KeyedStore on
 * each read.
 */
package app.core

import kotlin.reflect.KProperty

class KeyedPropertyDelegate<K, V, out T : V>(
    key: TitledItem<out K>,
    id: Int
) : KeyedStore.Base<K, V, T>(key, id), ReadOnlyDelegate<KeyedStore<K, V>, V> {

    override operator fun getValue(thisRef: KeyedStore<K, V>, property: KProperty<*>): T = compute(thisRef)

}
