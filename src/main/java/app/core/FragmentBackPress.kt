package app.core

import androidx.fragment.app.Fragment

fun Fragment.addOnBackPressedCallback(
    callActivityOnBackPressed: Boolean = false,
    onBackPressedAction: () -> Unit,
) = requireActivity().onBackPressedDispatcher.addCallback(
    this,
    object : OnBackCallback(!callActivityOnBackPressed) {
        override fun handleOnBackPressed() = onBackPressedAction()
    },
)
