/*
 * Top-level shortcuts that forward job creation and context cancellation to JobUtilsImpl, with an
 * optional owner and cause.
 */
package app.core

import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext

fun createJob(owner: CoroutineScopeOwner? = null): Job =
    JobUtilsImpl.createJob(owner)

fun cancelWithContext(context: CoroutineContext, cause: CancellationException? = null): Unit =
    JobUtilsImpl.cancelWithContext(context, cause)
