/*
 * Records objects that hit a handled crash once enable has been called, and answers isCrashed for
 * them afterwards. Each report is analyzed and saved as a CrashShield crash report when SdkContext
 * is ready, then handed on to postCrash.
 */
package app.core

import android.os.Handler
import android.os.Looper
import java.util.Collections
import java.util.WeakHashMap

object CrashShield {

    /**
     * Starts false, so reports made before enable are dropped entirely and isCrashed stays false
     * for those objects.
     */
    private var crashShieldEnabled = false

    /**
     * Backed by a WeakHashMap, so this set does not keep a recorded object reachable, and the
     * object leaves the set once it is collected.
     */
    private val crashedObjects: MutableSet<Any> =
        Collections.newSetFromMap(WeakHashMap())

    @JvmStatic
    fun enable() {
        crashShieldEnabled = true
    }

    @JvmStatic
    fun reportCrash(e: Throwable?, o: Any) {
        if (!crashShieldEnabled) {
            return
        }
        crashedObjects.add(o)
        // The object is recorded even when the SDK is not ready; only the analysis and the saved
        // report wait on readiness.
        if (SdkContext.isReady()) {
            CrashAnalyzer.analyze(e)
            CrashReport.Builder.build(e, CrashReport.Type.CrashShield).save()
        }

        postCrash(e)
    }

    @JvmStatic
    fun isReportingEnabled(): Boolean = false

    @JvmStatic
    fun isCrashed(o: Any): Boolean {
        return crashedObjects.contains(o)
    }

    // Rethrows the error on the main thread when reporting is enabled
    @JvmStatic
    fun postCrash(throwable: Throwable?) {
        if (isReportingEnabled()) {
            Handler(Looper.getMainLooper()).post(object : Runnable {
                override fun run() {
                    if (isCrashed(this))
                        return

                    try {
                        throw RuntimeException(throwable)
                    } catch (e: Throwable) {
                        reportCrash(e, this)
                    }
                }
            })
        }
    }
}
