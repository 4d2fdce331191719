/*
 * Prints the stack trace of each error it receives as an RxJava consumer.
 */
package app.core

import io.reactivex.functions.Consumer

object AdditionalRepetitionErrorLogger : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        t.printStackTrace()
    }
}
