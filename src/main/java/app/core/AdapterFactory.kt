/*
 * Builds an optional value wrapper for an expandable item and property descriptor; the no-op
 * factory always returns null.
 */
package app.core

interface AdapterFactory {
    fun createAdapter(field: ExpandableItem, descriptor: PropertyDescriptor): ValueWrapper<*>?
    object NoOpAdapterFactory : AdapterFactory {
        override fun createAdapter(field: ExpandableItem, descriptor: PropertyDescriptor): ValueWrapper<*>? {
            return null
        }
    }
}
