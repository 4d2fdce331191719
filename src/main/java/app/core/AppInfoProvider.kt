package app.core

import android.content.Context
import androidx.core.content.pm.PackageInfoCompat
import javax.inject.Inject

/** The installed app's version, as support messages quote it. */
class AppInfoProvider @Inject constructor(private val context: Context) {

    /** "1.3.9 (139)": version name and version code. */
    fun getAppBuild(): String {
        val info = context.packageManager.getPackageInfo(context.packageName, 0)
        return "${info.versionName} (${PackageInfoCompat.getLongVersionCode(info)})"
    }
}
