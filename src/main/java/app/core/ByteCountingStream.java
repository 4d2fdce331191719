/*
 * Discards written bytes and only counts them, so output size can be measured without storing it.
 * Each write overload adds its byte count to the public count.
 */
package app.core;

import androidx.annotation.NonNull;

import java.io.OutputStream;

/**
 * An {@link java.io.OutputStream} that counts the number of bytes written to it.
 */
public final class ByteCountingStream extends OutputStream {

    public long count = 0L;

    public long getCount() {
        return this.count;
    }

    @Override
    public void write(int b) {
        this.count += 1L;
    }

    @Override
    public void write(byte[] b) {
        this.count += (long) b.length;
    }

    @Override
    public void write(@NonNull byte[] b, int off, int len) {
        // The off + len < 0 test catches int overflow, such as off 10 with len Integer.MAX_VALUE.
        if (off < 0 || off > b.length || len < 0 || off + len > b.length || off + len < 0) {
            throw new IndexOutOfBoundsException();
        }
        this.count += (long) len;
    }
}
