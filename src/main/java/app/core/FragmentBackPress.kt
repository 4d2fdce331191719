/*
 * Registers a back-press callback scoped to the fragment's lifecycle. The callback runs the given
 * action and can then pass the press on to the activity's default handling.
 */
package app.core

import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment

fun Fragment.addOnBackPressedCallback(
    callActivityOnBackPressed: Boolean = false,
    onBackPressedAction: () -> Unit,
) = requireActivity().onBackPressedDispatcher.addCallback(
    this,
    object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            onBackPressedAction()
            if (callActivityOnBackPressed) {
                // Disabling the callback first keeps the re-dispatched press from reaching it
                // again. Re-enabling it afterwards lets later presses arrive here.
                isEnabled = false
                requireActivity().onBackPressedDispatcher.onBackPressed()
                isEnabled = true
            }
        }
    },
)
