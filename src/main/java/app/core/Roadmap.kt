package app.core

import android.graphics.drawable.Drawable

sealed class Roadmap() {

    /**
     * Connector line state above or below an item; NONE differs from NOT_COMPLETED.
     */
    enum class LineStatus {
        NONE,
        COMPLETED,
        NOT_COMPLETED
    }

    data class RoadmapItem(
        val title: CharSequence,
        val titleColor: Int,
        val subtitle: String?,
        val icon: Drawable,
        val withBackground: Boolean,
        val topLineStatus: LineStatus,
        val bottomLineStatus: LineStatus,
    ) : Roadmap()

}
