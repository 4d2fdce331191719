/*
 * Prints the stack trace of each error from the word-loading subscription.
 */
package app.core

import io.reactivex.functions.Consumer

object LoadWordsErrorLogger : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        t.printStackTrace()
    }
}
