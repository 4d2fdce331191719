/*
 * Coroutine scope that reads MainDispatcherHolder.main as its context on every access.
 */
package app.core

import kotlin.coroutines.CoroutineContext

internal object ContextHolder2 : AppCoroutineScope {
    override val context: CoroutineContext
        get() = MainDispatcherHolder.main
}
