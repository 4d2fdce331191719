/*
 * A word key that keeps its own pressed and enabled flags apart from the framework's touch-driven
 * View state. A pressed key shows only as 0.3 alpha, so its place and size stay the same.
 */
package app.core

import android.content.Context
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.cleverapps.english.R

/**
 * A key showing one word of the words-in-sentences keyboard; a pressed key stays in place, faded.
 */
class WordKeyView(context: Context) : AppCompatTextView(context) {

    private var keyPressed = false
    private var keyEnabled = true

    val keyText: String
        get() = text.toString()

    init {
        // Flow places only views with ids.
        id = View.generateViewId()
        gravity = Gravity.CENTER
        setBackgroundResource(R.drawable.background_round_ripple_8)
        val padding = resources.getDimensionPixelOffset(R.dimen.defaultMarginOne)
        setPadding(padding, padding, padding, padding)
    }

    fun setKeyPressed(pressed: Boolean, animate: Boolean) {
        keyPressed = pressed
        val targetAlpha = if (pressed) PRESSED_ALPHA else 1f
        // Cancels any running fade first, so an earlier animation cannot finish later and
        // overwrite the alpha set here.
        animate().cancel()
        if (animate) {
            animate().alpha(targetAlpha).start()
        } else {
            alpha = targetAlpha
        }
    }

    fun isKeyPressed() = keyPressed

    fun setKeyEnabled(enabled: Boolean) {
        keyEnabled = enabled
        // keyEnabled mirrors isEnabled, and canBePressed reads the field rather than the View.
        isEnabled = enabled
    }

    fun canBePressed() = keyEnabled

    private companion object {
        const val PRESSED_ALPHA = 0.3f
    }
}
