/*
 * Analytics event sent under the ContentWordsKnown name, with the content text, topic id, word
 * priority and the place's string as its parameters.
 */
package app.core

import com.daldano.domain.analytics.AppEvent
import com.daldano.domain.analytics.ContentPlace

class ContentWordsKnownEvent(
    val text: String,
    val topicId: Long,
    val wordPriority: Int,
    val place: ContentPlace,
) : AppEvent(AnalyticsEventName.ContentWordsKnown) {
    override fun getParams(): Map<String, Any> {
        // topicId is narrowed to Int here, so ids outside the Int range wrap around.
        return mapOf(
            "text" to text,
            "topic_id" to topicId.toInt(),
            "word_priority" to wordPriority,
            "place" to place.place,
        )
    }
}
