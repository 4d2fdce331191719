/*
 * Delegates all Flow2 members to the wrapped flow, keeps an optional CoroutineScopeOwner
 * reference, and also implements FlowMarker.
 */
package app.core

class JobBoundFlow<T>(flow: Flow2<T>, private val job: CoroutineScopeOwner?) : Flow2<T> by flow, FlowMarker
