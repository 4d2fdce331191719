/*
 * Measures to zero width and to a height equal to how far the window's visible display frame
 * starts below the top of the screen. It falls back to a fixed dimension when that cannot be read.
 */
package com.daldano.util

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.app.Activity
import android.view.View
import com.cleverapps.english.R
import dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper

class StatusBarView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        try {
            val rect = Rect()
            // The cast needs the view's context to be Hilt's fragment wrapper around an Activity.
            // Any other context throws here and lands in the fallback below.
            val activity = (context as FragmentContextWrapper).baseContext as Activity
            activity.window.decorView.getWindowVisibleDisplayFrame(rect)
            setMeasuredDimension(0, rect.top)
        } catch (e: Exception) {
            // The fallback height is the defaultMarginTriple dimension in pixels.
            setMeasuredDimension(0, resources.getDimensionPixelSize(R.dimen.defaultMarginTriple))
        }
    }
}
