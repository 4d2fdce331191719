package app.core

/**
 * This serves as an Rx error handler. It prints the stack trace and swallows the error.
 */
object ErrorLogger : Consumer<Throwable> {

    override fun accept(throwable: Throwable) {
        throwable.printStackTrace()
    }
}
