package app.core

/**
 * Continuation that can be resumed conditionally, completed by token and given cancellation handlers.
 */
public interface CancellableContinuation<in T> : Continuation2<T> {
    public fun a(): Boolean

    public fun o(): Boolean

    /**
     * The result acts as the token for completeResume, and onCancellation may be null.
     */
    public fun tryResume(value: T, idempotent: Any?, onCancellation: ((cause: Throwable) -> Unit)?): Any?

    public fun completeResume(token: Any)

    public fun BaseDispatcher.b(value: T)

    public fun tryResumeWithException(exception: Throwable): Any?

    public fun d(handler: (Throwable) -> Unit)

    public fun l(value: T, onCancellation: ((cause: Throwable) -> Unit)?)
}
