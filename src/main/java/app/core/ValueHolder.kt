/*
 * Declares a singleton implementing ProviderHost.Provider for LifecycleCallbacks, with no members
 * of its own.
 */
package app.core

object ValueHolder : ProviderHost.Provider<LifecycleCallbacks>
