/*
 * Builds the analytics events of the training menu: each class hands an event name to AppEvent and
 * turns its constructor values into a params map under fixed snake_case keys. Most names come from
 * EducationEventName, whose keys are the strings the trackers send.
 */
package app.core

import com.daldano.domain.analytics.AppEvent
import com.daldano.domain.analytics.BannersPlace
import com.daldano.domain.analytics.TrainingTaskPlace

/** Names of the training menu's own events; the key is what the trackers send. */
enum class EducationEventName(override val key: String) : KeyedItem {
    BannersTap("banners_tap"),
    MainLearnStart("main_learn_start"),
    TranslationPracticeStart("translation_practice_start"),
    WordsInSentencesStart("words_in_sentences_start"),
    MainTopicSelected("main_topic_selected"),
    MainShowMore("main_show_more")
}

class BannersTapEvent(private val place: BannersPlace, private val days: Int) : AppEvent(EducationEventName.BannersTap) {
    /**
     * The place goes out as its place property, and days as a plain Int.
     */
    override fun getParams(): Map<String, Any> = mapOf("place" to place.place, "days" to days)
}

class LearnWordsStartEvent(private val place: TrainingTaskPlace) : AppEvent(EducationEventName.MainLearnStart) {
    override fun getParams(): Map<String, Any> = mapOf("place" to place.place)
}

/**
 * Unlike its neighbours, this event takes its name from AnalyticsEventName rather than from
 * EducationEventName.
 */
class HardWordsStartEvent(private val place: TrainingTaskPlace) : AppEvent(AnalyticsEventName.MainProblemStart) {
    override fun getParams(): Map<String, Any> = mapOf("place" to place.place)
}

class TranslationPracticeStartEvent(private val place: TrainingTaskPlace) : AppEvent(EducationEventName.TranslationPracticeStart) {
    override fun getParams(): Map<String, Any> = mapOf("place" to place.place)
}

class WordsInSentencesEvent(private val place: TrainingTaskPlace, private val wordsCount: Int) :
    AppEvent(EducationEventName.WordsInSentencesStart) {
    /**
     * Sends the round's word count under words_count beside the place.
     */
    override fun getParams(): Map<String, Any> = mapOf("place" to place.place, "words_count" to wordsCount)
}

class TopicSelectedEvent(private val topicId: Long) : AppEvent(EducationEventName.MainTopicSelected) {
    override fun getParams(): Map<String, Any> = mapOf("topic_id" to topicId)
}

/**
 * A single shared object with no getParams override, so it sends only what AppEvent supplies
 * itself.
 */
object ShowMoreEvent : AppEvent(EducationEventName.MainShowMore)
