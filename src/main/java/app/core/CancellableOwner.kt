/*
 * Extends a coroutine scope owner with a cancellation exception it exposes.
 */
package app.core

import java.util.concurrent.CancellationException

interface CancellableOwner : CoroutineScopeOwner {
    val cancellationException: CancellationException
}
