package app.core

import java.util.Timer

/**
 * Timer factory utility class
 */
object TimerFactory {

    /**
     * Creates a new Timer instance
     * @param name optional name of the timer
     * @param isDaemon whether the timer should be daemon thread
     * @return new Timer instance
     */
    fun createTimer(name: String?, isDaemon: Boolean): Timer {
        // A null name uses the unnamed constructor, which lets Timer generate its own thread name.
        return if (name == null) {
            Timer(isDaemon)
        } else {
            Timer(name, isDaemon)
        }
    }
}
