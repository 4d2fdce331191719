package app.core

/**
 * Handler that can also be invoked as a function of its cause.
 */
internal abstract class CancellationHandler : CancellationHandlerBase(), (Throwable?) -> Unit {
    /**
     * The same nullable cause is passed here as to the inherited function invoke.
     */
    abstract fun handle(cause: Throwable?)
}
