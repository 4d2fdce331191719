/*
 * Wraps a given coroutine context as a scope whose string form shows that context.
 */
package app.core

import kotlin.coroutines.CoroutineContext

internal class CoroutineScopeImpl(override val coroutineContext: CoroutineContext) : AppCoroutineScope {
    override fun toString(): String = "CoroutineScope(coroutineContext=$coroutineContext)"
}
