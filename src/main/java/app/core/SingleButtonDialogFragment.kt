/*
 * Shows a one-button alert dialog built from an inflated custom layout, with an optional title,
 * message, button action and dismiss callback. A button click records that it happened, runs the
 * action and closes the dialog. onDismiss then passes that flag to the dismiss callback, so
 * callers can tell a button close from any other close. All settings live in constructor fields,
 * not in fragment arguments, which is why a restored instance closes itself.
 */
package app.core

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import com.cleverapps.english.R

class SingleButtonDialogFragment(
    private val title: String? = null,
    private val message: String? = null,
    private val positiveButtonText: String? = null,
    private val positiveButtonAction: (() -> Unit)? = null,
    private val onDismissAction: ((Boolean) -> Unit)? = null,
    private val isCancelable: Boolean = false,
) : DialogFragment() {

    /**
     * Stays false unless the button was pressed, so any other dismissal reports false.
     */
    private var isPositiveButtonClicked = false

    /** A dialog that the system restores has lost its arguments and callbacks, so it closes. */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) dismiss()
    }

    override fun onStart() {
        super.onStart()

        // Replaces the false given to the builder with the cancelable choice passed to the
        // constructor.
        dialog?.setCancelable(isCancelable)
    }
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = activity?.let {
            val dialogBuilder = AlertDialog.Builder(
                it,
                R.style.RoundedCornersDialog,
            )
            val inflater = requireActivity().layoutInflater
            val dialogView = inflater.inflate(R.layout.dialog_alert_single, null)

            val titleTextView: TextView = dialogView.findViewById(R.id.titleTextView)
            val messageTextView: TextView = dialogView.findViewById(R.id.messageTextView)
            val positiveButton: TextView = dialogView.findViewById(R.id.positiveButton)

            // A null title or message hides its view, so the view takes no space.
            titleTextView.isVisible = title != null
            messageTextView.isVisible = message != null
            titleTextView.text = title
            messageTextView.text = message
            positiveButton.text = positiveButtonText
            positiveButton.setDebouncedClickListener {
                // Set before the action runs and dismiss() is called, so the dismissal that follows
                // reports true.
                isPositiveButtonClicked = true
                positiveButtonAction?.invoke()
                dismiss()
            }

            dialogBuilder.setView(dialogView)
            dialogBuilder.setCancelable(false)

            dialogBuilder.create()
        }

        // The builder needs the activity; without it no dialog can be built, so this throws.
        return dialog ?: throw IllegalStateException("Activity cannot be null")
    }
    override fun onDismiss(dialog: DialogInterface) {
        // Runs on every dismissal, including the one the button click triggers.
        onDismissAction?.invoke(isPositiveButtonClicked)
        super.onDismiss(dialog)
    }
}
