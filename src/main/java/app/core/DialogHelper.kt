/*
 * Shows the app's dialogs and launches share and store intents. showAlert is the hub: it unwraps
 * the Hilt fragment context to reach SingleActivity's fragment manager, then picks a three-, two-
 * or one-button dialog fragment based on which button texts are non-null. showEndTrainingDialog,
 * showConnectionError and the two skip prompts only fill in string resources and callbacks and
 * pass them to showAlert. showShareDialog and openAppRating bypass the dialogs and start
 * activities directly on the given context.
 */
package app.core

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.daldano.presentation.education.EducationPresenter.TrainingInfoWrapper.BalanceData
import com.daldano.presentation.main.SingleActivity
import com.cleverapps.english.R
import dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper
import java.util.Date

object DialogHelper {
    fun showAlert(
        context: Context,
        title: String? = null,
        message: String? = null,
        positiveText: String? = null,
        positiveAction: (() -> Unit)? = null,
        neutralText: String? = null,
        neutralAction: (() -> Unit)? = null,
        negativeText: String? = null,
        negativeAction: (() -> Unit)? = null,
        onDismiss: ((isPositive: Boolean) -> Unit)? = null,
        isCancelable: Boolean = true,
    ) {
        // The context must be a FragmentContextWrapper whose base context is SingleActivity; any
        // other context makes one of these two casts throw ClassCastException.
        val baseContext = (context as FragmentContextWrapper).baseContext
        val supportFragmentManager = (baseContext as SingleActivity).supportFragmentManager
        // Neutral text takes precedence over negative text: with neutralText set and negativeText
        // null, the triple dialog is still chosen and receives a null negativeText.
        when {
            neutralText != null -> {
                TripleButtonDialog(
                    title,
                    message,
                    positiveText,
                    positiveAction,
                    neutralText,
                    neutralAction,
                    negativeText,
                    negativeAction,
                    onDismiss,
                    isCancelable
                ).show(supportFragmentManager, "TripleAlertDialog")
            }
            // Reached only when neutralText is null, so neutralText and neutralAction are not
            // passed to this dialog.
            negativeText != null -> {
                ConfirmationDialogFragment(
                    title,
                    message,
                    positiveText,
                    positiveAction,
                    negativeText,
                    negativeAction,
                    onDismiss,
                    isCancelable
                ).show(supportFragmentManager, "DoubleAlertDialog")
            }
            else -> {
                // With neither neutral nor negative text, both negativeAction and neutralAction
                // are dropped, leaving only the positive button and the dismiss callback.
                SingleButtonDialogFragment(
                    title,
                    message,
                    positiveText,
                    positiveAction,
                    onDismiss,
                    isCancelable
                ).show(supportFragmentManager, "SingleAlertDialog")
            }
        }
    }

    fun showConfirmDialog(context: Context, onConfirm: () -> Unit) {
    }

    fun showEndTrainingDialog(
        context: Context,
        onConfirm: () -> Unit,
        onCancel: (() -> Unit)? = null,
        onDismiss: ((isPositive: Boolean) -> Unit)? = null,
    ) {
        // Sets negativeText and no neutral text, so showAlert builds the two-button confirmation
        // dialog; onCancel may be null and is passed through as the negative action.
        showAlert(
            context,
            title = context.getString(R.string.end_training),
            message = context.getString(R.string.your_progress_wont_be_saved),
            positiveText = context.getString(R.string.end_training_button),
            positiveAction = onConfirm,
            negativeText = context.getString(R.string.cancel),
            negativeAction = onCancel,
            onDismiss = onDismiss
        )
    }

    /**
     * onDismiss defaults to the no-op IgnoreDismissListener rather than null, but an explicit null
     * is still passed through; with only positive text this shows the single-button dialog.
     */
    fun showConnectionError(
        context: Context,
        onDismiss: ((isPositive: Boolean) -> Unit)? = IgnoreDismissListener,
    ) {
        showAlert(
            context,
            message = context.getString(R.string.connection_error_message),
            positiveText = context.getString(R.string.ok),
            onDismiss = onDismiss
        )
    }

    fun showSkipAudioDialog(context: Context, onConfirm: () -> Unit) {
        // The yes button runs onConfirm through SkipAudioConfirmAction, while the no button gets a
        // null action.
        showAlert(
            context,
            message = context.getString(R.string.skip_audio),
            positiveText = context.getString(R.string.yes),
            positiveAction = SkipAudioConfirmAction(onConfirm),
            negativeText = context.getString(R.string.no)
        )
    }

    fun showSkipSttDialog(context: Context, onConfirm: () -> Unit) {
        // Same shape as the audio prompt, but onConfirm is wrapped in SkipSttConfirmAction
        // instead.
        showAlert(
            context,
            message = context.getString(R.string.skip_stt),
            positiveText = context.getString(R.string.yes),
            positiveAction = SkipSttConfirmAction(onConfirm),
            negativeText = context.getString(R.string.no)
        )
    }

    fun showBalance(
        context: Context,
        balanceData: BalanceData,
        writeUs: (() -> Unit)?
    ) {
        val end = balanceData.untilTo?.toLong() ?: 0L
        val endDate = TextFormatter.formatDayMonth(Date(end))
    }

    /** Offers the app's store link to the apps that share text (the system chooser). */
    fun showShareDialog(context: Context) {
        // The store URL is built from the running package name, so it follows whatever application
        // id is installed.
        val link = "https://play.google.com/store/apps/details?id=${context.packageName}"
        val share = Intent(Intent.ACTION_SEND).setType("text/plain")
            .putExtra(Intent.EXTRA_TEXT, context.getString(R.string.share_app_text, link))
        // A null chooser title leaves the chooser's title to the system default.
        context.startActivity(Intent.createChooser(share, null))
    }

    /** Opens the app's store page: the market app first, else the web page. */
    fun openAppRating(context: Context) {
        val id = context.packageName
        try {
            // Tries the market scheme first; if no activity resolves it, the catch retries with
            // the https store page, and a failure on that second attempt is not caught.
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$id")))
        } catch (e: ActivityNotFoundException) {
            context.startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$id"))
            )
        }
    }
}
