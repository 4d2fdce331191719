/*
 * Exposes the frame that called this one, or null when there is none.
 */
package app.core

interface CallerFrame {
    val callerFrame: CallerFrame?
}
