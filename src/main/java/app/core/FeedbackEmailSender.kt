/*
 * Builds a support email subject from the caller's template, the app build, the SDK level, the
 * device brand and model, and the user id, then opens a chooser that lists each email app. Email
 * apps are found by querying the activities that handle a mailto SENDTO intent. Each app is then
 * given its own SEND_MULTIPLE intent carrying the address, the subject and the optional
 * attachment. When logs are requested, zipLogsUri builds a fresh archive of the preferences dump
 * and the log file and exposes it through a FileProvider URI. NoEmailClientException is thrown
 * when no app matches.
 */
package app.core

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.Intent.EXTRA_EMAIL
import android.content.Intent.EXTRA_INITIAL_INTENTS
import android.content.Intent.EXTRA_STREAM
import android.content.Intent.EXTRA_SUBJECT
import android.content.pm.LabeledIntent
import android.net.Uri
import android.os.Build
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import com.cleverapps.english.R
import java.io.File
import javax.inject.Inject
import javax.inject.Named

class FeedbackEmailSender @Inject constructor(
    private val appContext: Context,
    private val appInfoProvider: AppInfoProvider,
    private val dumpPreferencesUseCase: SharedPreferencesDumper,
    private val userIdUseCase: UserIdManager,
    private val loggingManagementUseCase: FileLogger,
    @Named("logDirectory") private val logsFolder: File,
    private val zipFileUseCase: ZipFileUseCase
) {

    fun sendFeedbackEmail(
        subjectTemplate: String, includeLogs: Boolean,
        dialogTitle: String
    ) {
        val sb = StringBuffer(subjectTemplate) // collect subject here
        // The separator is added only after a non-empty template, so a missing template doesn't
        // leave a leading comma.
        if (!StringUtils.isEmpty(subjectTemplate)) {
            sb.append(", ")
        }
        // Append app, device and user info
        sb.append(appInfoProvider.getAppBuild())
        sb.append(", ")
        sb.append("SDK " + Build.VERSION.SDK_INT)
        sb.append(", ")
        if (Build.BRAND != null) {
            sb.append(StringUtils.capitalize(Build.BRAND))
            sb.append(' ')
        }
        if (Build.MODEL != null) {
            // A newline follows the model, so the user id ends up on its own line of the subject.
            sb.append(Build.MODEL).append('\n')
        }
        val userId = userIdUseCase.getUserId()
        sb.append(userId)
        // send
        val mailAddress = appContext.getString(R.string.email_support)
        val addresses = arrayOf(mailAddress)
        val subject = sb.toString()
        val uriList = if (includeLogs) arrayListOf(zipLogsUri()) else arrayListOf<Uri>()

        // This mailto intent only serves to discover email-capable apps through
        // queryIntentActivities; it is never started itself.
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$mailAddress"))
        intent.putExtra(EXTRA_SUBJECT, sb.toString())

        val resInfo = appContext.packageManager.queryIntentActivities(intent, 0)
        val intentList = resInfo.map { info ->

            Intent(Intent.ACTION_SEND_MULTIPLE).apply {
                component = ComponentName(
                    info.activityInfo.packageName,
                    info.activityInfo.name)
                putExtra(EXTRA_EMAIL, addresses)
                putExtra(EXTRA_SUBJECT, subject)
                putParcelableArrayListExtra(EXTRA_STREAM, uriList)
            }.let {
                // Wrapping in LabeledIntent keeps each app's own label and icon in the chooser.
                LabeledIntent(it, info.activityInfo.packageName, info.loadLabel(appContext.packageManager), info.icon)
            }
        }.toMutableList()
        if (intentList.isEmpty()) {
            throw NoEmailClientException()
        } else {
            // The last intent becomes the chooser's main target and the rest go in as initial
            // intents, so each discovered app appears once.
            val targetIntent = intentList.removeAt(intentList.size - 1)
            val chooser = Intent.createChooser(targetIntent, dialogTitle).apply {
                putExtra(EXTRA_INITIAL_INTENTS, intentList.toTypedArray())
                // NEW_TASK is required because the activity is started from the application
                // context rather than from an activity.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            ContextCompat.startActivity(appContext, chooser, null)
        }
    }


    fun zipLogsUri(): Uri {
        // Any previous archive is deleted first, so the zip holds only the files gathered by this
        // call.
        val zip = File(logsFolder, "dat")
        if (zip.exists()) {
            zip.delete()
        }
        listOf(dumpPreferencesUseCase.dumpToFile(), loggingManagementUseCase.logFile)
            .filter { it.exists() }
            .let { loggingFiles -> zipFileUseCase.zip(loggingFiles, zip, "<zip-password>") }
        // The authority must match a FileProvider declared by the app, otherwise getUriForFile
        // throws.
        return FileProvider.getUriForFile(appContext, appContext.packageName + ".fileprovider", zip)
    }

    /**
     * This extends Throwable rather than Exception, so a catch block for Exception won't catch it.
     */
    class NoEmailClientException : Throwable()
}
