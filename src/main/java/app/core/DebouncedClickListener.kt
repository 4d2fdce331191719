package app.core

import android.os.SystemClock
import android.view.View

/**
 * Обработчик кликов с использованием debounce-логики.
 *
 * @param interval интервал в миллисекундах, в течение которого игнорируются повторные клики.
 * @param action действие, вызываемое при достаточном интервале между кликами.
 */
class DebouncedClickListener(private val action: (View) -> Unit, private val interval: Long) : View.OnClickListener {

    /**
     * Starting at zero lets the first click through once uptime exceeds the interval.
     */
    private var lastClickTime: Long = 0

    override fun onClick(v: View) {
        // uptimeMillis is monotonic, so wall-clock changes cannot block or release clicks.
        val currentTime = SystemClock.uptimeMillis()
        // The comparison is strict: with interval 500, a click exactly 500 ms later is ignored.
        if (currentTime - lastClickTime > interval) {
            lastClickTime = currentTime
            action(v)
        }
    }
}
