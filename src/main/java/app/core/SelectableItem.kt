/*
 * Closed set of list entries: a tri-state checkbox item, or a topic carrying an id, optional name
 * and icon, and a selection flag.
 */
package app.core

import android.graphics.drawable.Drawable

sealed class SelectableItem {

    class CheckableItem : SelectableItem() {

        /**
         * Has no initial value, so it must be set before it is read.
         */
        lateinit var state: CheckState

        enum class CheckState {
            NOT_CHECKED,
            MINUS_CHECKED,
            CHECKED
        }

    }

    class TopicItem(
        val id: Long,
        val name: String?,
        val topicDrawable: Drawable?,
        val isSelected: Boolean,
    ) : SelectableItem()

}
