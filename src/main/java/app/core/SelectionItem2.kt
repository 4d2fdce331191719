/*
 * A selectable list entry with id, name and selected and recommended flags, exposed to Java as
 * isSelected and isRecommended.
 */
package app.core

sealed class SelectionItem2 {
    class Selectable(
        val id: Long,
        val name: String,
        private val selected: Boolean,
        private val recommended: Boolean
    ) : SelectionItem2() {

        @JvmName("isSelected")
        fun isSelected() = selected

        @JvmName("isRecommended")
        fun isRecommended() = recommended
    }
}
