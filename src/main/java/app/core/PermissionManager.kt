/*
 * Checks runtime permissions and the exact-alarm and notification settings, and bridges permission
 * requests to an Rx single. requestPermission asks the activity and stores a fresh SingleSubject
 * in pendingResult. Results reach that subject only when the caller forwards the activity's
 * callback to onRequestPermissionsResult. Each new request replaces the previous subject, so only
 * the latest one is completed.
 */
package app.core

import androidx.core.content.ContextCompat
import android.Manifest
import android.app.AlarmManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.NotificationManagerCompat
import io.reactivex.subjects.SingleSubject
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class PermissionManager @Inject constructor(private val context: Context) {

    private val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager

    /**
     * Stays null until requestPermission is first called; results arriving before that are
     * dropped.
     */
    private var pendingResult: SingleSubject<PermissionResult>? = null

    fun hasPermission(permission : String, context: Context): Boolean {
        // 0 equals PackageManager.PERMISSION_GRANTED, so this is true only when the permission is
        // granted for the given context.
        return ContextCompat.checkSelfPermission(context, permission) == 0
    }

    /**
     * Below S no check is made and scheduling is reported as allowed.
     */
    fun canScheduleAlarms(): Boolean =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            alarmManager.canScheduleExactAlarms()
        } else {
            true
        }

    fun areNotificationsEnabled(context: Context = this.context): Boolean =
        NotificationManagerCompat.from(context).areNotificationsEnabled()

    fun hasRecordAudioPermission(context: Context) =
        Manifest.permission.RECORD_AUDIO.let { permission ->
            hasPermission(permission, context)
        }

    fun requestPermission(
        permission: String,
        activity: BaseActivity
    ): SingleSubject<PermissionResult> {
        // The request code falls in 30000..59999, since nextInt(30000) yields 0..29999.
        val requestCode = kotlin.random.Random.nextInt(30000) + 30000
        activity.requestPermissions(arrayOf(permission), requestCode)
        return SingleSubject.create<PermissionResult>().also { pendingResult = it }
    }

    fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // The request code and permission come from the callback, not from the stored request. An
        // empty grantResults counts as denied. permissions.first() throws on an empty array.
        pendingResult?.onSuccess(
            PermissionResult(
                requestCode = requestCode,
                permission = permissions.first(),
                isGranted = grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED
            )
        )
    }

    /**
     * context must be a BaseActivity, or the cast throws ClassCastException.
     */
    fun shouldShowRationale(permission: String, context: Context): Boolean =
        (context as BaseActivity).shouldShowRequestPermissionRationale(permission)

    class PermissionResult(
        val requestCode: Int,
        val permission: String,
        val isGranted: Boolean
    ) {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is PermissionResult) return false

            if (requestCode != other.requestCode) return false
            if (permission != other.permission) return false
            if (isGranted != other.isGranted) return false

            return true
        }

        override fun hashCode(): Int {
            // Combines the same three fields that equals compares, using the multiplier 31, so
            // equal results share a hash.
            var result = requestCode.hashCode()
            result = 31 * result + permission.hashCode()
            result = 31 * result + (if (isGranted) 1 else 0)
            return result
        }

        override fun toString(): String {
            return "PermissionResultWrapper(requestCode=$requestCode, permission=$permission, isGranted=$isGranted)"
        }
    }
}
