package app.core

import java.util.ServiceLoader

internal object ServiceRegistry {

    /**
     * Loaded once, when the object first initializes, into a list snapshot.
     */
    val services: Collection<ExceptionHandler> = ServiceLoader.load(ExceptionHandler::class.java, ExceptionHandler::class.java.classLoader).iterator().asSequence().toList()

    /**
     * Passes the exception to the current thread's uncaught exception handler.
     */
    fun reportUncaught(exception: Throwable) {
        // Runs on the calling thread; without a set handler, the thread group handles it.
        val thread = Thread.currentThread()
        thread.uncaughtExceptionHandler.uncaughtException(thread, exception)
    }
}
