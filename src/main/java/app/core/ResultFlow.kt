/*
 * Combines a readable value with a listener that is also a Unit result source.
 */
package app.core

public interface ResultFlow<V> : ReadableValue<V> {

    public fun toFlow(): FlowListener<V>

    public interface FlowListener<V> : ReadableValue.ObservableListener<V>, ResultSource<Unit>

}
