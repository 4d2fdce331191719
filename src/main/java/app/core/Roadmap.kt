/*
 * Sealed roadmap entries, of which Item is the only subtype here. Each Item holds its display data
 * and a LineStatus for its start and end.
 */
package app.core

import android.graphics.drawable.Drawable

sealed class Roadmap() {

    enum class LineStatus {
        NONE,
        COMPLETED,
        NOT_COMPLETED
    }

    data class Item(
        val name: CharSequence,
        val nameColor: Int,
        val description: String?,
        val icon: Drawable,
        val isHighlightened: Boolean,
        val lineStart: LineStatus,
        val lineEnd: LineStatus,
    ) : Roadmap()

}
