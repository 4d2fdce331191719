/*
 * Analytics event for chosen content words; its params send the text, the topic id converted to
 * Int and the word priority.
 */
package app.core

import com.daldano.domain.analytics.AppEvent

class ContentWordsChosenEvent(
        val text: String,
        val topicId: Long,
        val wordPriority: Int
) : AppEvent(AnalyticsEventName.ContentWordsChosen) {
    override fun getParams() = mapOf(
            "text" to this.text,
            "topic_id" to topicId.toInt(),
            "word_priority" to wordPriority
    )
}
