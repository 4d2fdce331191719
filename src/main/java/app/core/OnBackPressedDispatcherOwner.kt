/*
 * Marks a type that provides an OnBackPressedDispatcher on top of what la2 requires.
 */
package app.core

import androidx.activity.OnBackPressedDispatcher
import app.core.la2

interface OnBackPressedDispatcherOwner : la2 {
    val onBackPressedDispatcher: OnBackPressedDispatcher
}
