/*
 * Shows a two-button confirmation dialog from a custom layout, runs the caller's callback for each
 * button, and on dismissal reports whether the positive button was pressed. The callbacks are
 * constructor fields, so they exist only on this instance. onCreateDialog inflates and fills the
 * view, onStart applies cancelability, and onDismiss reports positiveClicked.
 */
package app.core

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.cleverapps.english.R

class ConfirmationDialogFragment(
    val title: String? = null,
    val message: String? = null,
    val positiveButtonText: String? = null,
    val positiveButtonAction: (() -> Unit)? = null,
    val negativeButtonText: String? = null,
    val negativeButtonAction: (() -> Unit)? = null,
    val onDismissAction: ((Boolean) -> Unit)? = null,
    private val isCancelable: Boolean = false
) : DialogFragment() {

    /**
     * Set only by the positive click before dismiss runs, so onDismissAction sees true on that
     * path and false after the negative button or any other dismissal.
     */
    var positiveClicked = false

    /** A dialog that the system restores has lost its arguments and callbacks, so it closes. */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) dismiss()
    }

    override fun onStart() {
        super.onStart()
        // Runs after onCreateDialog, so this value overrides the builder's setCancelable call.
        dialog?.setCancelable(isCancelable)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = activity?.let {
            AlertDialog.Builder(it, R.style.RoundedCornersDialog)
        } ?: throw IllegalStateException("Activity cannot be null")

        val inflater = requireActivity().layoutInflater
        val dialogView = inflater.inflate(R.layout.dialog_alert_double, null)
        val titleTextView = dialogView.findViewById<TextView>(R.id.titleTextView)
        val messageTextView = dialogView.findViewById<TextView>(R.id.messageTextView)
        val positiveButton = dialogView.findViewById<TextView>(R.id.positiveButton)
        val negativeButton = dialogView.findViewById<TextView>(R.id.negativeButton)

        // Title and message collapse with GONE when null, while the button texts are set without
        // such a check.
        titleTextView.visibility = if (title != null) View.VISIBLE else View.GONE
        messageTextView.visibility = if (message != null) View.VISIBLE else View.GONE

        titleTextView.text = title
        messageTextView.text = message
        positiveButton.text = positiveButtonText
        negativeButton.text = negativeButtonText

        // The action runs before dismiss, so it fires ahead of onDismissAction.
        positiveButton.setDebouncedClickListener {
            positiveClicked = true
            positiveButtonAction?.invoke()
            dismiss()
        }

        negativeButton.setDebouncedClickListener {
            negativeButtonAction?.invoke()
            dismiss()
        }

        builder.setView(dialogView)
        builder.setCancelable(false) // Prevent dismissal by tapping outside or pressing back

        return builder.create()
    }

    override fun onDismiss(dialog: DialogInterface) {
        onDismissAction?.invoke(positiveClicked)
        super.onDismiss(dialog)
    }
}
