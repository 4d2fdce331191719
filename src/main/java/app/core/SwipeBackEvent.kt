package app.core

import android.window.BackEvent

/**
 * Compat holder for the values of a platform [BackEvent].
 */
class SwipeBackEvent(
    val touchX: Float,
    val touchY: Float,
    val progress: Float,
    val swipeEdge: Int,
) {
    /**
     * Creates a new [SwipeBackEvent] from a platform [BackEvent].
     */
    constructor(backEvent: BackEvent) : this(
        BackEventApi34.touchX(backEvent),
        BackEventApi34.touchY(backEvent),
        BackEventApi34.progress(backEvent),
        BackEventApi34.swipeEdge(backEvent)
    )

    /**
     * Output is labelled BackEventCompat, not SwipeBackEvent.
     */
    override fun toString(): String {
        return "BackEventCompat{touchX=" + touchX +
            ", touchY=" + touchY +
            ", progress=" + progress +
            ", swipeEdge=" + swipeEdge + "}"
    }

    /**
     * Empty companion, so extensions can be declared on SwipeBackEvent.Companion.
     */
    companion object
}
