/*
 * Shows a centred horizontal row of round dots, one child view per page. setDotsCount rebuilds
 * every dot and selects the first. setDotSelection shows the chosen dot fully opaque and fades the
 * rest to 30% alpha.
 */
package app.core

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout

/** A row of page dots; the selected one is drawn opaque, the others faded. */
class DotsIndicatorView(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
    }

    val dotsCount: Int get() = childCount

    fun setDotsCount(count: Int) {
        removeAllViews()
        // The dots are 8dp converted to pixels. At density 2 that gives 16px dots with 8px of
        // margin on each side.
        val size = (8 * resources.displayMetrics.density).toInt()
        repeat(count) {
            addView(View(context).apply {
                background = GradientDrawable().apply { shape = GradientDrawable.OVAL; setColor(0xFF6750A4.toInt()) }
                layoutParams = LayoutParams(size, size).apply { setMargins(size / 2, 0, size / 2, 0) }
            })
        }
        setDotSelection(0)
    }

    fun setDotSelection(position: Int) {
        // A position outside 0 until childCount leaves every dot faded.
        for (i in 0 until childCount) getChildAt(i).alpha = if (i == position) 1f else 0.3f
    }
}
