/*
 * Runs the given callable once on the SDK background executor as soon as an instance is built,
 * storing its result in value and counting down the one-count latch even if the call throws.
 */
package app.core

import java.util.concurrent.Callable
import java.util.concurrent.CountDownLatch
import java.util.concurrent.FutureTask

internal class BackgroundResult<T>(callable: Callable<T>) {
    private var latch: CountDownLatch? = CountDownLatch(1)
    private var value: T? = null

    init {
        SdkContext.getBackgroundExecutor().execute(
            FutureTask<Void>(Callable {
                try {
                    value = callable.call()
                } finally {
                    latch?.countDown()
                }
                null
            }))
    }
}
