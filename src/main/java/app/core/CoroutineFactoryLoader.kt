/*
 * Resolves the main dispatcher once, when the object is first initialized, by loading NamedFactory
 * implementations either through FastFactoryLoader or through the standard ServiceLoader, chosen
 * by a flag that defaults to true. A missing factory or any failure produces the
 * missing-dispatcher fallback instead of an exception.
 */
package app.core

import java.util.ServiceLoader

internal object CoroutineFactoryLoader {
    private val fastServiceLoader =
        TextHashes.checkFlag("kotlinx.coroutines.fast.service.loader", true)

    @JvmField
    val factory: MainDispatcherBase = loadFactory()

    private fun loadFactory(): MainDispatcherBase {
        return try {
            val factories = if (fastServiceLoader) {
                FastFactoryLoader.loadFactories()
            } else {
                ServiceLoader.load(
                    NamedFactory::class.java,
                    NamedFactory::class.java.classLoader
                ).iterator().asSequence().toList()
            }
            // The highest-priority factory wins but receives the full list. An empty list, or a
            // null result from createDispatcher, falls back to createMissingDispatcher.
            val mainDispatcherFactory = factories.maxByOrNull { it.priority }
                ?: return createMissingDispatcher()
            mainDispatcherFactory.createDispatcher(factories) ?: createMissingDispatcher()
        } catch (e: Throwable) {
            // Service loader can throw an exception as well
            createMissingDispatcher(e)
        }
    }
}
