/*
 * Records each thread-context element together with the value it saved, in append order, and
 * restore hands every value back to its element.
 */
package app.core

import kotlinx.coroutines.ThreadContextElement
import kotlin.coroutines.CoroutineContext

class ThreadContextSnapshot(val coroutineContext: CoroutineContext, n: Int) {

    val values: Array<Any?> = arrayOfNulls(n)

    val elements: Array<ThreadContextElement<Any?>?> = arrayOfNulls<ThreadContextElement<Any?>>(n)

    var size = 0

    fun append(element: ThreadContextElement<*>, value: Any?) {
        values[size] = value
        elements[size++] = element as ThreadContextElement<Any?>
    }

    fun restore(context: CoroutineContext) {
        // Elements are restored last-in first-out to undo nested updates, and all n slots must
        // have been appended before restore is called.
        for (i in elements.indices.reversed()) {
            elements[i]!!.restoreThreadContext(context, values[i])
        }
    }
}
