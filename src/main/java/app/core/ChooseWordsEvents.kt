package app.core

import com.daldano.domain.analytics.AppEvent

/** Names of the word choice screen's own events; the key is what the trackers send. */
enum class ChooseWordsEventName(override val key: String) : KeyedItem {
    ContentWordsSkipped("content_words_skipped"),
    WordsStarted("words_started"),
    Speaking("speaking")
}

/** A word card was swiped past without a choice. */
class ContentWordsSkippedEvent(val text: String, val topicId: Long, val wordPriority: Int) :
    AppEvent(ChooseWordsEventName.ContentWordsSkipped) {
    override fun getParams() = mapOf("text" to text, "topic_id" to topicId.toInt(), "word_priority" to wordPriority)
}

/** The word choice screen was left for learning. */
object WordsStartedEvent : AppEvent(ChooseWordsEventName.WordsStarted)

object SpeakingEventObject : AppEvent(ChooseWordsEventName.Speaking)

/** What the user does on a word card or a list header of the word choice screen. */
sealed class ChooseWordsEvent {
    data class KnownChanged(val wordId: Long, val isKnown: Boolean) : ChooseWordsEvent()
    data class Selected(val wordId: Long, val isSelected: Boolean) : ChooseWordsEvent()
    data class Played(val wordId: Long, val speed: SpeechRateHolder.SpeechSpeed) : ChooseWordsEvent()
    /** Delete asked for; the screen confirms it first. */
    data class ReportChosen(val wordId: Long) : ChooseWordsEvent()
    /** Error report asked for; the screen asks for the reason. */
    data class ReportedError(val wordId: Long) : ChooseWordsEvent()
    data class Expand(val isExpanded: Boolean) : ChooseWordsEvent()
    object Tap : ChooseWordsEvent()
    object Hint : ChooseWordsEvent()
}
