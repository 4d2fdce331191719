/*
 * Reads one settings value on whatever thread runs it and stores it in a shared AtomicReference.
 * It then wakes a thread that waits on that same reference's monitor.
 */
package app.core;

import java.util.concurrent.atomic.AtomicReference;

public final class ResultWaitRunnable implements Runnable
{
    public final AtomicReference reference;
    public final ResultHost host;
    
    public ResultWaitRunnable(final ResultHost host, final AtomicReference reference) {
        this.host = host;
        this.reference = reference;
    }
    
    @Override
    public final void run() {
        // The store and the notify both run while this thread holds the reference's monitor, which
        // notify requires. Because the notify sits in finally, a waiter is still woken if the
        // settings lookup throws. notify wakes only one waiting thread.
        synchronized (this.reference) {
            try {
                this.reference.set(this.host.context.getCoreSettings().get(this.host.context.getKeyProvider().getSettingsKey(), SettingFlags.REQUESTED));
            }
            finally {
                // wakes the thread waiting on the reference
                this.reference.notify();
            }
        }
    }
}
