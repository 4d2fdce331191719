/*
 * Shows a rounded alert with an optional title and message and three text buttons, each running
 * its optional action and then closing the dialog. Content and callbacks come in through the
 * constructor instead of fragment arguments. When the dialog closes, onDismissAction receives
 * actionTaken, which only the top button sets, so the caller can tell that choice apart from every
 * other way of closing.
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

class TripleButtonDialog(
    private val title: String? = null,
    private val message: String? = null,
    private val topButtonText: String? = null,
    private val topButtonAction: (() -> Unit)? = null,
    private val middleButtonText: String? = null,
    private val middleButtonAction: (() -> Unit)? = null,
    private val bottomButtonText: String? = null,
    private val bottomButtonAction: (() -> Unit)? = null,
    private val onDismissAction: ((actionTaken: Boolean) -> Unit)? = null,
    private val isCancelable: Boolean = false
) : DialogFragment() {

    /**
     * Set only by the top button before dismiss and read in onDismiss; middle, bottom and other
     * closes leave it false.
     */
    private var actionTaken: Boolean = false

    /** A dialog that the system restores has lost its arguments and callbacks, so it closes. */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) dismiss()
    }

    override fun onStart() {
        super.onStart()
        // This runs after the dialog is built, so isCancelable overrides the builder's
        // setCancelable(false) for back-key cancels.
        dialog?.setCancelable(isCancelable)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // With no activity this yields null, which checkNotNull below turns into an
        // IllegalStateException.
        val alertDialog: AlertDialog? = activity?.let { activity ->
            val builder = AlertDialog.Builder(activity, R.style.RoundedCornersDialog)
            val inflater = requireActivity().layoutInflater
            // A null parent is passed because the builder, not a container, hosts the view.
            val view = inflater.inflate(R.layout.dialog_alert_triple, null)
            val titleTextView = view.findViewById<TextView>(R.id.titleTextView)
            val messageTextView = view.findViewById<TextView>(R.id.messageTextView)
            val topButton = view.findViewById<TextView>(R.id.topButton)
            val middleButton = view.findViewById<TextView>(R.id.middleButton)
            val bottomButton = view.findViewById<TextView>(R.id.bottomButton)

            // Hide title and/or message if they are not provided
            titleTextView.visibility = if (title != null) {
                View.VISIBLE
            } else {
                View.GONE
            }
            messageTextView.visibility = if (message != null) {
                View.VISIBLE
            } else {
                View.GONE
            }

            titleTextView.text = title
            messageTextView.text = message
            topButton.text = topButtonText
            middleButton.text = middleButtonText
            bottomButton.text = bottomButtonText

            // The action runs before dismiss, and onDismiss then reports actionTaken as true.
            topButton.setDebouncedClickListener {
                actionTaken = true
                topButtonAction?.invoke()
                dismiss()
            }

            middleButton.setDebouncedClickListener {
                middleButtonAction?.invoke()
                dismiss()
            }

            bottomButton.setDebouncedClickListener {
                bottomButtonAction?.invoke()
                dismiss()
            }

            builder.setView(view)
            builder.setCancelable(false)
            builder.create()
        }

        return checkNotNull(alertDialog) { "Activity cannot be null" }
    }

    /**
     * The callback runs before the fragment's own dismissal handling.
     */
    override fun onDismiss(dialog: DialogInterface) {
        onDismissAction?.invoke(actionTaken)
        super.onDismiss(dialog)
    }

}
