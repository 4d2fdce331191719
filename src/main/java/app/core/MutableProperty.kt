/*
 * Mutable property whose writes go through a lazily built Setter that is shared for the property's
 * lifetime. PUBLICATION mode lets racing threads each build a Setter, but only the first stored
 * one is kept and returned afterwards. Setter is also a Function2, so it can be called directly
 * with a receiver and a value.
 */
package app.core

class MutableProperty<T, V> : Property<T, V>, MutablePropertyAccessor<T, V> {
    private val lazyGetter = lazy(LazyThreadSafetyMode.PUBLICATION) {
        Setter(this)
    }

    override val setter: Setter<T, V>
        get() = lazyGetter.value

    constructor(owner: PropertyContainer, name: String, signature: String, boundReceiver: Any?) : super(
        owner,
        name,
        signature,
        boundReceiver
    )

    constructor(owner: PropertyContainer, descriptor: PropertyDescriptor) : super(owner, descriptor)

    override fun setValue(receiver: T, value: V) {
        setter.call(receiver, value)
    }

    class Setter<T, V>(override val property: MutableProperty<T, V>) : Accessor<V>(), MutablePropertyAccessor.Setter<T, V>,
        Function2<T, V, Unit> {
        override fun invoke(receiver: T, value: V) {
            callSetter(receiver, value)
        }

        fun callSetter(receiver: T, value: V) {
            property.setValue(receiver, value)
        }
    }
}
