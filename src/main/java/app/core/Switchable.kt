/*
 * Contract for anything that exposes a read-only enabled flag.
 */
package app.core

interface Switchable {
    val isEnabled: Boolean
}
