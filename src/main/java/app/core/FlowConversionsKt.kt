/*
 * Exposes mutable state and shared flow sources as read-only views through FlowConverter.
 */
package app.core

public fun <T> MutableStateFlowSource<T>.asStateFlow(): ReadOnlyStateFlow<T> = FlowConverter.readOnlyState(this)

public fun <T> MutableSharedFlowSource<T>.asSharedFlow(): ValueProvider<T> =
    FlowConverter.readOnlyShared(this)
