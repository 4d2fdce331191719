package androidx.room;

/** Stand-in for room-rxjava2's exception for a single-row query that found no row. */
public class EmptyResultSetException extends RuntimeException {
    public EmptyResultSetException(String message) {
        super(message);
    }
}
