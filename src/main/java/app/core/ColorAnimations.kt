package app.core

import android.animation.ValueAnimator
import android.content.Context
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

/**
 * A colour animator from one colour resource to another; [onUpdate] gets each ARGB value.
 */
fun ofArgb(context: Context, @ColorRes from: Int, @ColorRes to: Int, onUpdate: (Int) -> Unit): ValueAnimator =
    ValueAnimator.ofArgb(ContextCompat.getColor(context, from), ContextCompat.getColor(context, to)).apply {
        addUpdateListener { onUpdate(it.animatedValue as Int) }
    }

fun TextView.setTextColorCompat(@ColorRes color: Int) = setTextColor(ContextCompat.getColor(context, color))
