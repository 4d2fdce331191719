/*
 * Coroutine context element; the companion Key finds an installed handler in a context.
 */
package app.core

import kotlin.coroutines.CoroutineContext

interface ExceptionHandler : CoroutineContext.Element {

    companion object Key : CoroutineContext.Key<ExceptionHandler>

    fun handleException(context: CoroutineContext, exception: Throwable)
}
