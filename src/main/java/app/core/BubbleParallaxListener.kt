package app.core

import android.view.View

/** Moves one view of the tutorial paywall sideways by the shared translation times its own factor. */
class BubbleParallaxListener(private val view: View, private val factor: Float) {

    fun translate(translation: Float) {
        view.translationX = translation * factor
    }
}
