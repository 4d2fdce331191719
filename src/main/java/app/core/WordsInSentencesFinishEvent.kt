/*
 * Turns a finished words-in-sentences training into an analytics event whose parameters form one
 * flat map of names to values.
 */
package app.core

import com.daldano.domain.analytics.AppEvent
import com.daldano.domain.analytics.TrainingTaskPlace
import org.json.JSONArray

/** A finished words-in-sentences training: where it started, what it held and how it went. */
class WordsInSentencesFinishEvent(
    private val place: TrainingTaskPlace,
    private val wordsCount: Int,
    private val topicIds: List<Long>,
    private val sentenceIds: List<Long>,
    private val correctAnswersCount: Int,
    private val progress: String,
    private val incorrectAnswersCount: Int
) : AppEvent(AnalyticsEventName.WordsInSentencesFinish) {

    /**
     * The topic and sentence ids go in as JSONArray values, so each list reaches the event as one
     * JSON array such as [3, 7] rather than one parameter per id.
     */
    override fun getParams(): Map<String, Any> = mapOf(
        "place" to place.place,
        "words_count" to wordsCount,
        "topics" to JSONArray(topicIds),
        "sentences" to JSONArray(sentenceIds),
        "correct" to correctAnswersCount,
        "progress" to progress,
        "incorrect" to incorrectAnswersCount
    )
}
