package app.core

/**
 * Event names of the checkout. The key, the snake_case of the name, is what the trackers send.
 */
enum class UserNotificationKey(override val key: String) : KeyedItem {
    InitiatedCheckout("initiated_checkout")
}
