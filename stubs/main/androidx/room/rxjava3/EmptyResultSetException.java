package androidx.room.rxjava3;

/** Stand-in for room-rxjava3's exception for a single-row query that found no row. */
public class EmptyResultSetException extends RuntimeException {
    public EmptyResultSetException(String message) {
        super(message);
    }
}
