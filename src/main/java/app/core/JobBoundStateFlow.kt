/*
 * Wraps a StateFlow and exposes it unchanged while carrying the Job tied to it.
 */
package app.core

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.StateFlow

class JobBoundStateFlow<T>(
    flow: StateFlow<T>,
    val job: Job
) : StateFlow<T> by flow, FlowMarker
