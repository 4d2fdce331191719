package app.core

import android.view.View
import androidx.core.view.isVisible

/**
 * Makes the view visible, fading it in when [anim]. A view that is already visible is left as it
 * is unless [force].
 */
fun View.show(anim: Boolean = false, force: Boolean = false) {
    if (isVisible && !force) return
    isVisible = true
    if (anim) fadeIn() else alpha = 1f
}

/**
 * Hides the view (GONE), fading it out first when [anim]. A view that is already hidden is left as
 * it is unless [force].
 */
fun View.hide(anim: Boolean = false, force: Boolean = false) {
    if (!isVisible && !force) return
    if (anim) fadeOut { isVisible = false } else isVisible = false
}
