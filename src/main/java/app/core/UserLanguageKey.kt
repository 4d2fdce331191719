package app.core

/**
 * Event names of the first days of use. The key, the snake_case of the name, is what the trackers
 * send.
 */
enum class UserLanguageKey(override val key: String) : KeyedItem {
    FirstDayIsOver("first_day_is_over")
}
