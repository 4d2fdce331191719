/*
 * Creates a thread that runs the block, applies the optional settings before starting it, and
 * returns it. With start false, the caller gets the thread unstarted.
 */
package app.core

fun startThread(
    start: Boolean = true,
    isDaemon: Boolean = false,
    contextClassLoader: ClassLoader? = null,
    name: String? = null,
    priority: Int = -1,
    block: () -> Unit
): Thread {
    val thread = object : Thread() {
        override fun run() {
            block()
        }
    }
    if (isDaemon) thread.setDaemon(true)
    // The default -1 leaves the priority unchanged.
    if (priority > 0) thread.setPriority(priority)
    if (name != null) thread.setName(name)
    if (contextClassLoader != null) thread.setContextClassLoader(contextClassLoader)
    if (start) thread.start()
    return thread
}
