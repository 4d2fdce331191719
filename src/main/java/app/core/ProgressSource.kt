/*
 * Exposes a progress result and whether the tracked work has finished.
 */
package app.core

interface ProgressSource {
    val progressResult: ProgressResult
    val isFinished: Boolean
}
