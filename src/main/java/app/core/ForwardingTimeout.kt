/*
 * Wraps another TimeoutBase and passes each overridden deadline and timeout call to it, so the
 * state read or changed belongs to the delegate. The delegate can be swapped through the public
 * field or through setDelegate, which returns this for chaining.
 */
package app.core

import java.io.IOException
import java.util.concurrent.TimeUnit

open class ForwardingTimeout(
    @JvmField var delegate: TimeoutBase,
) : TimeoutBase() {
    /**
     * Results come from the delegate, so the object returned is whatever the delegate returns, not
     * this wrapper.
     */
    override fun clearDeadline(): TimeoutBase = delegate.clearDeadline()
    override fun clearTimeout(): TimeoutBase = delegate.clearTimeout()
    override fun deadlineNanoTime(): Long = delegate.deadlineNanoTime()
    override fun deadline(deadlineNanoTime: Long): TimeoutBase = delegate.deadline(deadlineNanoTime)
    override fun hasDeadline(): Boolean = delegate.hasDeadline()
    @Throws(IOException::class)
    override fun throwIfReached() = delegate.throwIfReached()
    override fun timeout(
        timeout: Long,
        unit: TimeUnit,
    ): TimeoutBase = delegate.timeout(timeout, unit)

    fun delegate(): TimeoutBase = delegate

    fun setDelegate(delegate: TimeoutBase): ForwardingTimeout {
        this.delegate = delegate
        return this
    }
}
