/*
 * Turns topic catalog entries into selectable topic items, each with an icon found by a resource
 * name built from the topic id.
 */
package app.core

import android.content.res.Resources
import android.graphics.drawable.Drawable

object TopicIconMapper{

    fun mapTopics(resources: Resources, topics: List<TopicCatalog.Topic>): List<SelectableItem> {
        val list = mutableListOf<SelectableItem>()
        val topicItems = topics.map { topic ->
            SelectableItem.TopicItem(
                id = topic.id,
                name = topic.name,
                icon = getTopicIcon(resources, topic.id),
                isSelected = topic.isSelected
            )
        }
        list.addAll(topicItems)
        return list
    }

    /**
     * Topic 7 resolves drawable ic_topic7 in a fixed package; an unknown name yields id 0, which
     * getDrawable rejects with NotFoundException.
     */
    fun getTopicIcon(resources: Resources, topicId: Long): Drawable? {
        return resources.getDrawable(
            resources.getIdentifier(
                "ic_topic$topicId", "drawable", "com.cleverapps.english"
            )
        )
    }
}
