package app.core

/**
 * Event names of content changes: claims, level, removed words, topics. The key, the snake_case
 * of the name, is what the trackers send.
 */
enum class UserSurveyKey(override val key: String) : KeyedItem {
    ContentClaim("content_claim"),
    ContentLevelChanged("content_level_changed"),
    ContentRemoveWord("content_remove_word"),
    TopicsChanged("topics_changed")
}
