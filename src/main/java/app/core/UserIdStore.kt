/*
 * Keeps one user id, loaded lazily from the default shared preferences and guarded by a read-write
 * lock. The volatile flag lets callers skip locking once loading has finished. initStore checks
 * the flag again under the write lock, so concurrent callers load only once.
 */
package app.core

import android.preference.PreferenceManager
import android.util.Log
import java.util.concurrent.locks.ReentrantReadWriteLock

object UserIdStore {
    private val TAG = UserIdStore::class.java.simpleName
    private val lock = ReentrantReadWriteLock()
    private var userId: String? = null
    @Volatile
    private var isStoreInitialized = false

    @JvmStatic
    fun getUserId(): String? {
        // Reading before any init loads synchronously on the calling thread and logs a warning.
        if (!isStoreInitialized) {
            Log.w(TAG, "initStore should have been called before calling setUserID")
            UserIdStore.initStore()
        }
        lock.readLock().lock()
        try {
            return userId
        } finally {
            lock.readLock().unlock()
        }
    }

    @JvmStatic
    fun initStoreAsync() {
        if (isStoreInitialized) {
            return
        }
        // Loads on the analytics executor. Until that runs, getUserId still works because it falls
        // back to a synchronous load.
        AnalyticsLogger.getAnalyticsExecutor().execute { initStoreSync() }
    }

    @JvmStatic
    fun initStoreSync() {
        UserIdStore.initStore()
    }

    private fun initStore() {
        if (isStoreInitialized) {
            return
        }
        lock.writeLock().lock()
        try {
            if (!isStoreInitialized) {
                val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(SdkContext.applicationContext)
                userId = sharedPreferences.getString("com.facebook.appevents.AnalyticsUserIDStore.userID", null)
                isStoreInitialized = true
            }
        } finally {
            lock.writeLock().unlock()
        }
    }
}
