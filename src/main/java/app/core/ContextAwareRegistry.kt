/*
 * Holds one current Context and a set of listeners. Each listener is initialized with the context
 * whether it registers before or after the context arrives, and again on every later attach.
 */
package app.core

import android.content.Context
import java.util.concurrent.CopyOnWriteArraySet

class ContextAwareRegistry {
    @Volatile
    private var context: Context? = null
    private val listeners: MutableSet<ContextListener> = CopyOnWriteArraySet()

    @Synchronized
    fun attachContext(context: Context) {
        this.context = context
        for (listener in listeners) {
            listener.initialize(context)
        }
    }

    /**
     * Listeners are not told of the clear, and listeners added afterwards wait for the next
     * attach.
     */
    fun clearContext() {
        context = null
    }

    @Synchronized
    fun addListener(listener: ContextListener) {
        val current = context
        if (current != null) {
            listener.initialize(current)
        }
        listeners.add(listener)
    }
}
