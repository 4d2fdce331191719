/*
 * Adapts Android's ServiceConnection so that subclasses get a wrapped handle, not a raw IBinder,
 * when a bound service connects.
 */
package app.core;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

public abstract class BoundServiceConnection implements ServiceConnection
{
    public abstract void onBinderBound(final ComponentName componentName, final BoundServiceHandle handle);
    
    @Override
    public final void onServiceConnected(final ComponentName componentName, final IBinder binder) {
        // The method is final, so every connection passes the binder through
        // BinderProxies.INSTANCE.asInterface before a subclass sees it.
        this.onBinderBound(componentName, new BoundServiceHandle(BinderProxies.INSTANCE.asInterface(binder), componentName) {});
    }
}
