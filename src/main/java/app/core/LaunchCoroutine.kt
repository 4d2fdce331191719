package app.core

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted

internal class LaunchCoroutine(
    parentContext: CoroutineContext,
    block: suspend AppCoroutineScope.() -> Unit
) : AbstractCoroutine<Unit>(parentContext, false) {
    /**
     * Built unintercepted with this as receiver and completion, so the block finishing completes
     * this coroutine.
     */
    private val job: Continuation<Unit> = block.createCoroutineUnintercepted(receiver = this, completion = this)

    // The coroutine is created up front and only runs once the job is started.
    override fun onStart() {
        startCoroutineCancellable(job, this)
    }
}
