package app.core

import kotlin.coroutines.CoroutineContext

object CoroutineExceptions {
    /**
     * Passes [exception] to every registered handler; a failing handler is reported
     * together with [exception]. Then [context] is attached to [exception] and it is reported.
     */
    fun handleUncaughtException(context: CoroutineContext, exception: Throwable) {
        // A failing handler does not stop the rest. Its error is reported combined with the
        // original exception.
        for (handler in ServiceRegistry.services)
            try {
                handler.handleException(context, exception)
            } catch (secondException: Throwable) {
                ServiceRegistry.reportUncaught(combineExceptions(exception, secondException))
            }
        // Failure to attach the context is ignored, so the original exception is still reported.
        try {
            ThrowableHelpers.addSuppressedSafely(exception, DiagnosticContextException(context))
        } catch (suppressible: Throwable) {
        }
        ServiceRegistry.reportUncaught(exception)
    }
}
