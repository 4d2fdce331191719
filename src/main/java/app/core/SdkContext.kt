package app.core

import android.content.Context
import android.content.pm.PackageManager
import java.util.concurrent.Executor
import java.util.concurrent.Executors

/**
 * Global state of the bundled event SDK: whether it is enabled, the application context it was
 * initialised with, the app id from the manifest and the executors its background work runs on.
 */
object SdkContext {

    /** Manifest meta-data key holding the SDK's application id. */
    private const val APPLICATION_ID_KEY = "com.facebook.sdk.ApplicationId"

    /** Default byte count between two upload progress reports. */
    private const val DEFAULT_ON_PROGRESS_THRESHOLD = 8192L

    @Volatile
    private var sdkEnabled = false

    @Volatile
    private var appContext: Context? = null

    private val sdkThread: Executor by lazy { Executors.newSingleThreadExecutor() }

    private val backgroundPool: Executor by lazy { Executors.newCachedThreadPool() }

    @JvmStatic
    fun setEnabled(enabled: Boolean) {
        sdkEnabled = enabled
    }

    @JvmStatic
    fun isEnabled(): Boolean = sdkEnabled

    /** Keeps the application context; later calls are ignored. */
    @JvmStatic
    @Synchronized
    fun initialize(context: Context) {
        if (appContext == null) appContext = context.applicationContext ?: context
    }

    @JvmStatic
    fun isReady(): Boolean = appContext != null

    /** Throws IllegalStateException before [initialize]. */
    @JvmStatic
    fun getContext(): Context = checkNotNull(appContext) { "SdkContext is not initialized" }

    @JvmStatic
    fun getApplicationContext(): Context = getContext()

    @get:JvmName("applicationContextValue")
    val applicationContext: Context
        get() = getContext()

    /** The app id from the manifest meta-data, or null when the manifest has none. */
    val applicationId: String?
        get() {
            val context = getContext()
            return try {
                context.packageManager
                    .getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
                    .metaData?.get(APPLICATION_ID_KEY)?.toString()
            } catch (e: PackageManager.NameNotFoundException) {
                null
            }
        }

    @JvmStatic
    fun getExecutor(): Executor = sdkThread

    @get:JvmName("executorValue")
    val executor: Executor
        get() = sdkThread

    @JvmStatic
    fun getBackgroundExecutor(): Executor = backgroundPool

    @JvmStatic
    fun getOnProgressThreshold(): Long = DEFAULT_ON_PROGRESS_THRESHOLD
}
