/*
 * Launches a suspend block with a receiver according to the enum value: DEFAULT starts it through
 * startCoroutineCancellable, ATOMIC through startCoroutine, UNDISPATCHED through
 * CoroutineStarter.start, and LAZY does nothing.
 */
package app.core

import kotlin.coroutines.Continuation

enum class CoroutineStart {

    DEFAULT, LAZY, ATOMIC, UNDISPATCHED;

    val isLazy
        get() = this == LAZY

    fun <R, T> startWith(block: suspend R.() -> T, receiver: R, completion: Continuation<T>) {
        when (this) {
            DEFAULT -> block.startCoroutineCancellable(receiver, completion)
            ATOMIC -> block.startCoroutine(receiver, completion)
            LAZY -> Unit
            UNDISPATCHED -> CoroutineStarter.start(block, receiver, completion)
        }
    }
}
