package app.core

/**
 * Event names of subscription state; no event uses one yet. The key, the snake_case of the name,
 * is what the trackers send.
 */
enum class UserSubscriptionKey(override val key: String) : KeyedItem
