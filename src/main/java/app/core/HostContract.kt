/*
 * Combines lifecycle callbacks and disposable ownership into one contract for hosts.
 */
package app.core

interface HostContract : LifecycleCallbacks, DisposableHost
