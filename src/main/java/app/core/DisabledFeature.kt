/*
 * A BaseFeature whose isEnabled returns false unless a subclass overrides it.
 */
package app.core

open class DisabledFeature : BaseFeature() {
    override val isEnabled: Boolean
        get() = false
}
