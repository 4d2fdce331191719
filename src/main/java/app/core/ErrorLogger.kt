package app.core

/**
 * Only prints the stack trace, so the error is not rethrown or reported.
 */
class ErrorLogger : Consumer<Throwable> {
    override fun accept(it: Throwable) {
        it.printStackTrace()
    }

    companion object {
        val instance = ErrorLogger()
    }
}
