/*
 * A readable property that reads its value through a lazily built getter: get calls the getter,
 * invoke calls get, and the getter's own invoke calls back into the property's get.
 */
package app.core

public open class ReflectiveProperty<V> : PropertyImplBase<V>, ReadableProperty<V> {

    public constructor(container: DeclarationContainer, name: String, signature: String, boundReceiver: Any?) : super(
        container, name, signature, boundReceiver
    ) {
    }

    public constructor(container: DeclarationContainer, descriptor: PropertyDescriptor) : super(
        container, descriptor
    ) {
    }

    public class ReflectiveGetter<out R>(override val property: ReflectiveProperty<out R>) :
        PropertyImplBase.Getter<R>(), ReadableProperty.Getter<R> {

        override fun invoke(): R = property.get()
    }

    override val getter: ReflectiveGetter<V>
        get() = getterLazy.value

    override fun get(): V {
        return getter.call()
    }

    override fun invoke(): V {
        return get()
    }

    /**
     * Built on first access to getter; the getter holds this property as its owner.
     */
    private val getterLazy = LazyFactory.lazy(LazyMode.PUBLICATION) {
        ReflectiveGetter(this)
    }

    private val javaFieldLazy = LazyFactory.lazy(LazyMode.PUBLICATION) {
        getDelegateImpl(computeDelegateField(), null, null)
    }
}
