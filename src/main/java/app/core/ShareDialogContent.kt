/*
 * Holds a dialog URI built from an action and optional parameters, and opens it in a browser tab
 * limited to a package. The constructor chooses the authority and path, and setUri may replace the
 * result before show launches it. Both public methods first ask CrashShieldHandler whether this
 * object is flagged, and they hand any Throwable to it instead of throwing.
 */
package app.core

import android.app.Activity
import android.content.ActivityNotFoundException
import android.net.Uri
import android.os.Bundle

open class ShareDialogContent(action: String,
                              parameters: Bundle?
) {

    private var uri: Uri

    init {
        // A null bundle becomes an empty one, so either builder always gets a Bundle.
        val dialogParameters = parameters ?: Bundle()
        uri =
                if (action in EntryPoint.values().map { it.rawValue }) {
                    UrlUtility.createUri(ServerHosts.getDialogAuthority(), "/dialog/$action", dialogParameters)
                } else {
                    buildUri(action, dialogParameters)
                }
    }

    /**
     * Opens the URI in a browser tab, restricted to the given package. It uses the provided
     * Activity to launch the tab
     *
     * @param activity the Activity that launches the tab.
     */
    fun show(activity: Activity, packageName: String?): Boolean {
        if (CrashShieldHandler.isObjectCrashing(this)) return false
        try {
            val builder = TabSessionHelper.getPreparedSession()
            val intent = BrowserTabIntent.Builder(builder)
                    .build()
                    .apply {
                        // A null packageName removes the package restriction.
                        this.intent.setPackage(packageName)
                    }
            try {
                intent.launchUrl(activity, uri)
            } catch (e: ActivityNotFoundException) {
                return false
            }
        } catch (t: Throwable) {
            CrashShieldHandler.handleThrowable(t, this)
            return false
        }

        return true
    }

    fun setUri(uri: Uri) {
        if (CrashShieldHandler.isObjectCrashing(this)) return
        try {
            this.uri = uri
        } catch (t: Throwable) {
            CrashShieldHandler.handleThrowable(t, this)
        }

    }

    companion object {
        fun buildUri(action: String, parameters: Bundle?): Uri {
            return UrlUtility.createUri(ServerHosts.getDefaultAuthority(), "${SdkSettings.getPathPrefix()}/dialog/$action", parameters)
        }
    }
}
