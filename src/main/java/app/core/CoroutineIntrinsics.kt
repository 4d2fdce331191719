/*
 * No-op coroutine probes: creation hands back the same continuation, and resume and suspend ignore
 * the frame.
 */
package app.core

import kotlin.coroutines.Continuation

internal fun <T> probeCoroutineCreated(completion: Continuation<T>): Continuation<T> = completion

internal fun probeCoroutineResumed(frame: Continuation<*>) {}

internal fun probeCoroutineSuspended(frame: Continuation<*>) {}
