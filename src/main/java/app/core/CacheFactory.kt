/*
 * Declares a factory for caching building blocks: key-value caches and stores, loader-backed state
 * holders (eager with an initial value, lazy, deferred, and validated with recursion and
 * after-compute hooks), and maps that load values by key.
 */
package app.core

interface CacheFactory {
    fun <K, V> createCache(): Cache<K, V>
    fun <K, V> createStore(): Store<K, V>
    fun <T : Any> createState(loader: () -> T, initial: T): ProviderFunction<T>
    fun <T> createLazyState(loader: () -> T): ProviderFunction<T>
    fun <T> getOrCompute(loader: () -> T): T
    fun <T> createDeferred(loader: () -> T?): ProviderFunctionUnit<T>
    fun <T> createValidatedState(
        loader: () -> T,
        onRecursion: ((Boolean) -> T)?,
        afterCompute: (T) -> Unit
    ): ProviderFunction<T>
    fun <K, V> createMapCache(loader: (K) -> V): MapCache<K, V>
    fun <K, V> createLoadingMap(loader: (K) -> V): LoadingMap<K, V>
}
