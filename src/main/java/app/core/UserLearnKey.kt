package app.core

/**
 * Event names tracked by AppsFlyer; no event uses one yet. The key, the snake_case of the name,
 * is what the trackers send.
 */
enum class UserLearnKey(override val key: String) : KeyedItem
