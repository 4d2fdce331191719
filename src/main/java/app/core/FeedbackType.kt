/*
 * Lists feedback kinds, each exposing a fixed string key through KeyedItem.
 */
package app.core

enum class FeedbackType(override val key: String) : KeyedItem {
    FeedbackAfterLesson("feedback_after_lesson"),
    FeedbackRateUsSkip("feedback_rate_us_skip"),
    FeedbackGiveAdvice("feedback_give_advice"),
    FeedbackRateUs("feedback_rate_us"),
}
