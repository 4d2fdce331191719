package app.core

import android.os.Handler
import android.os.Looper
import android.os.SystemClock

/**
 * Runs an action on the main thread after a delay, scheduled against an owner (usually a
 * presenter) so that [cancel] drops every action still pending for it.
 */
object DelayedExecutor {

    private val handler = Handler(Looper.getMainLooper())

    fun postDelayed(owner: Any, delayMs: Long = 0, action: () -> Unit) {
        handler.postAtTime(Runnable(action), owner, SystemClock.uptimeMillis() + delayMs)
    }

    fun execute(owner: Any, delayMs: Long, action: () -> Unit) = postDelayed(owner, delayMs, action)

    fun schedule(owner: Any, delayMs: Long, action: () -> Unit) = postDelayed(owner, delayMs, action)

    fun runDelayed(owner: Any, delayMs: Long, action: () -> Unit) = postDelayed(owner, delayMs, action)

    fun delay(owner: Any, delayMs: Long = 0, action: () -> Unit) = postDelayed(owner, delayMs, action)

    fun cancel(owner: Any) {
        handler.removeCallbacksAndMessages(owner)
    }
}
