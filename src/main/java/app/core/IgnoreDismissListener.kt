/*
 * Shared no-op dismiss callback that accepts the positive flag and does nothing.
 */
package app.core

internal object IgnoreDismissListener : (Boolean) -> Unit {
    override fun invoke(isPositive: Boolean) {}
}
