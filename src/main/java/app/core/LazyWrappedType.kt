/*
 * Wraps a type descriptor whose computation runs lazily through the storage manager's lazy state.
 * isComputed reports whether it has run yet.
 */
package app.core

/**
 * Ленивая обёртка для типов
 */
public class LazyWrappedType(
    private val storageManager: CacheFactory,
    private val computation: () -> AbstractTypeDescriptor
) : AbstractWrappedType() {
    private val lazyValue: ProviderFunction<AbstractTypeDescriptor> = storageManager.createLazyState(computation)
    override val delegate: AbstractTypeDescriptor get() = lazyValue()
    override val isComputed: Boolean get() = lazyValue.test()

    /**
     * Builds a fresh lazy wrapper that reruns computation, so this wrapper's cached value is not
     * reused.
     */
    override fun refine(kotlinTypeRefiner: KotlinTypeRefiner): LazyWrappedType =
        LazyWrappedType(storageManager) { kotlinTypeRefiner.refineType(computation() as TaskMarker) }
}
