/*
 * A touch listener that repeats an action while a view is held down. ACTION_DOWN fires once right
 * away and schedules a Runnable on the main looper that reposts itself. pressedView is the shared
 * state that keeps that Runnable going. Release or cancel removes the pending post and clears
 * pressedView.
 */
package app.core

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View

/**
 * Calls [onRepeat] when the view is pressed and, while it stays pressed, again after [delay] ms
 * and then every [repeatTime] ms, until it is released.
 */
class RepeatTouchListener(
    private val delay: Int,
    private val repeatTime: Int,
    private val onRepeat: (View) -> Unit,
) : View.OnTouchListener {

    private val handler = Handler(Looper.getMainLooper())
    private var pressedView: View? = null

    private val repeater = object : Runnable {
        override fun run() {
            // Reposting stops once pressedView has been cleared by a release.
            pressedView?.let {
                onRepeat(it)
                handler.postDelayed(this, repeatTime.toLong())
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                pressedView = view
                view.isPressed = true
                onRepeat(view)
                // With delay 500 and repeatTime 100, a one-second hold fires at 0, 500, 600, 700,
                // 800, 900 and 1000 ms, which is seven calls.
                handler.postDelayed(repeater, delay.toLong())
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                handler.removeCallbacks(repeater)
                pressedView = null
                view.isPressed = false
            }
        }
        // Consumes every event, so the view's own click and long-press handling never receives
        // them.
        return true
    }
}
