/*
 * Dispatcher base whose toString reports main dispatcher names by checking identity against the
 * provider's main dispatcher and that dispatcher's immediate variant. An immediate variant that
 * throws UnsupportedOperationException is treated as absent.
 */
package app.core

public abstract class MainDispatcherBase : CoroutineDispatcher() {
    abstract val immediate: MainDispatcherBase

    internal fun getDispatcherName(): String? {
        val main = DispatcherProvider.main()
        if (this === main) return "Dispatchers.Main"
        // immediate-диспетчер может не поддерживаться
        val immediateDispatcher = try {
            main.immediate
        } catch (e: UnsupportedOperationException) {
            null
        }
        if (this === immediateDispatcher) return "Dispatchers.Main.immediate"
        return null
    }

    /**
     * Falls back to class name and hex address when neither identity matches.
     */
    override fun toString(): String = getDispatcherName() ?: "${classSimpleName()}@${hexAddress()}"
}
