/*
 * Declares a continuation contract: a coroutine context plus a resume callback that takes an
 * untyped result.
 */
package app.core

import kotlin.coroutines.CoroutineContext

interface Continuation<T> {
    val context: CoroutineContext

    fun resumeWith(result: Any)
}
