package app.core

/**
 * Event names of the terms and policy screens. The key, the snake_case of the name, is what the
 * trackers send.
 */
enum class UserSentenceKey(override val key: String) : KeyedItem {
    TermsOfUseClicked("terms_of_use_clicked")
}
