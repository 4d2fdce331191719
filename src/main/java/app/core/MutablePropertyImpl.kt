/*
 * Reflective property that can also be written. set forwards to a Setter built on first use, and
 * that Setter's invoke calls set on the property.
 */
package app.core

class MutablePropertyImpl<V> : ReflectiveProperty<V>, MutableReflectiveProperty<V> {

    /**
     * PUBLICATION mode lets several threads run this initializer at the same time, but every
     * thread then uses the first value that was stored.
     */
    private val lazySetter: Lazy<Setter<V>> = lazy(LazyThreadSafetyMode.PUBLICATION) {
        Setter(this)
    }

    constructor(container: DeclarationContainer, descriptor: PropertyDeclaration) : super(container, descriptor)

    constructor(
        container: DeclarationContainer,
        name: String,
        signature: String,
        boundReceiver: Any?,
    ) : super(container, name, signature, boundReceiver)

    /**
     * The Setter is built on first access, not when the property is constructed.
     */
    override val setter: Setter<V>
        get() = lazySetter.value

    fun set(value: V) {
        setter.call(value)
    }

    class Setter<R>(
        override val property: MutablePropertyImpl<R>,
    ) : BaseReflectiveProperty.Setter<R>(), MutableReflectiveProperty.Setter<R> {

        override fun invoke(value: R) {

            property.set(value)
        }
    }
}
