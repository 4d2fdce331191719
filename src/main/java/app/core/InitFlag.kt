/*
 * Process-wide mutable flag that markInitialized sets and nothing here clears.
 */
package app.core

object InitFlag {
    var initialized: Boolean = false

    val className: String? = InitFlag::class.java.canonicalName

    @JvmStatic
    fun markInitialized() {
        initialized = true
    }
}
