/*
 * Suspending delay abstraction; each implementation decides how delay(timeMillis) waits.
 */
package app.core

interface Delayer {
    suspend fun delay(timeMillis: Long)
}
