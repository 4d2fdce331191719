/*
 * Chooses the Delayer used for delays. DefaultDelayExecutor is used unless the
 * kotlinx.coroutines.main.delay system property is true and the main dispatcher exists and
 * implements Delayer.
 */
package app.core

@JvmField
internal val useMainDelay = systemProp("kotlinx.coroutines.main.delay", false)

internal val mainDispatcher: Delayer = if (!useMainDelay) {
    DefaultDelayExecutor
} else {
    createMainDispatcher()
}

private fun createMainDispatcher(): Delayer {
    val main = DispatcherProvider.main
    if (MainDispatcherLoader.isMissingDispatcher(main)) return DefaultDelayExecutor
    return if (main is Delayer) main else DefaultDelayExecutor
}
