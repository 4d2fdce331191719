/*
 * Adapts Application.ActivityLifecycleCallbacks to one lambda, which receives each activity as it
 * is created; every other lifecycle event is ignored.
 */
package app.core

import android.app.Activity
import android.app.Application
import android.os.Bundle

class ActivityLifecycleListener(
    private val callback: (Activity) -> Unit
) : Application.ActivityLifecycleCallbacks {

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // This also runs for recreated activities, but savedInstanceState is dropped, so the
        // callback cannot tell a fresh start from a restore.
        callback(activity)
    }

    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
