/*
 * Holds one topic's id, optional original and translated names, enabled and selected flags, and
 * order value.
 */
package app.core

data class TopicModel(
    val id: Long,
    val originalName: String?,
    val translatedName: String?,
    val isEnabled: Boolean,
    val order: Long,
    val isSelected: Boolean
)
