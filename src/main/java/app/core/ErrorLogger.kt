/*
 * Prints the stack trace of each received Throwable; both an instance and the companion object
 * serve as RxJava error consumers.
 */
package app.core

import io.reactivex.functions.Consumer

class ErrorLogger : Consumer<Throwable> {
    override fun accept(it: Throwable) {
        it.printStackTrace()
    }

    companion object : Consumer<Throwable> {
        val instance = ErrorLogger()

        override fun accept(throwable: Throwable) {
            throwable.printStackTrace()
        }
    }
}
