/*
 * Replaces smoothScrollToPosition with a scroller whose per-pixel time is divided by speedFactor,
 * so larger factors scroll faster.
 */
package com.daldano.common

import android.content.Context
import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

class SpeedyLinearLayoutManager(context: Context, private val speedFactor: Float) : LinearLayoutManager(context) {

    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State, position: Int) {
        val linearSmoothScroller = SpeedyScroller(recyclerView.context, speedFactor).apply {
            targetPosition = position
        }
        startSmoothScroll(linearSmoothScroller)
    }

    internal class SpeedyScroller(context: Context, private val speedFactor: Float) : LinearSmoothScroller(context) {
        /**
         * Time per pixel is 25 ms divided by speedFactor and densityDpi; speedFactor 2 on a 400
         * dpi screen gives 25 / 2 / 400 = 0.03125 ms, half that of factor 1.
         */
        override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
            // Change the milliseconds to control the speed
            return 25f / speedFactor / displayMetrics.densityDpi
        }
    }
}
