/*
 * Makes an Android service a lifecycle owner by forwarding its framework callbacks to a
 * ServiceLifecycleDispatcher, which turns them into lifecycle events that observers can watch.
 * Each dispatcher hook runs before the matching super call, as the hook names require.
 */
package app.core

import android.app.Service
import android.content.Intent
import android.os.IBinder
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ServiceLifecycleDispatcher

open class LifecycleService : Service(), HasLifecycle, LifecycleOwner {
    /**
     * The dispatcher is created with this service as its owner, and the lifecycle property reads
     * its registry.
     */
    private val lifecycleDispatcher: ServiceLifecycleDispatcher = ServiceLifecycleDispatcher(this)
    override val lifecycle: Lifecycle
        get() = lifecycleDispatcher.lifecycle

    /**
     * Binding is reported to the dispatcher as a start event; the null return means clients cannot
     * bind to this service.
     */
    override fun onBind(intent: Intent): IBinder? {
        lifecycleDispatcher.onServicePreSuperOnBind()
        return null
    }

    override fun onCreate() {
        lifecycleDispatcher.onServicePreSuperOnCreate()
        super.onCreate()
    }

    /**
     * Nothing is dispatched here because the base onStartCommand calls onStart, which reports the
     * start event.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onStart(intent: Intent?, startId: Int) {
        lifecycleDispatcher.onServicePreSuperOnStart()
        super.onStart(intent, startId)
    }

    override fun onDestroy() {
        lifecycleDispatcher.onServicePreSuperOnDestroy()
        super.onDestroy()
    }
}
