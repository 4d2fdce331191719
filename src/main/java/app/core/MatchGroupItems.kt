/*
 * Read-only MatchGroup collection that adds access by position.
 */
package app.core

public interface MatchGroupItems : Collection<MatchGroup> {
    public operator fun get(index: Int): MatchGroup
}
