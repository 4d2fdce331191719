package com.daldano.presentation.trainings.all_completed

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/** The check mark of the completed day: hidden until [success] pops it in. */
class AnimatedCheckMarkView(context: Context, attributeSet: AttributeSet?) : AppCompatImageView(context, attributeSet) {

    init {
        setImageResource(android.R.drawable.checkbox_on_background)
        alpha = 0f
    }

    fun success() {
        scaleX = 0.3f
        scaleY = 0.3f
        animate().alpha(1f).scaleX(1f).scaleY(1f).setDuration(400L).start()
    }
}
