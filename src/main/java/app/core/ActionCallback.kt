package app.core

/**
 * A callback without arguments or result.
 */
fun interface ActionCallback {
    /**
     * As a fun interface, a Kotlin lambda can be passed wherever an ActionCallback is expected.
     */
    fun run()
}
