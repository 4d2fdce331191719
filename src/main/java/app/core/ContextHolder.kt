/*
 * A Lifecycle that also exposes a LifecycleScope to its users.
 */
package app.core

interface ContextHolder : Lifecycle {

    val lifecycleScope: LifecycleScope
}
