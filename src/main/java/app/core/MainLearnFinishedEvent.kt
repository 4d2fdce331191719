/*
 * Analytics event reported under AnalyticsEventName.MainLearnFinished, whose getParams turns the
 * constructor values into one map keyed by snake_case names for the analytics layer.
 */
package app.core

import com.daldano.domain.analytics.TrainingTaskPlace
import com.daldano.domain.analytics.AppEvent
import org.json.JSONArray

class MainLearnFinishedEvent(
    private val place: TrainingTaskPlace,
    private val totalWords: Int,
    private val problemCount: Int,
    private val topicsCount: Int,
    private val topics: JSONArray,
    private val hintsCount: Int,
    private val isFinal: String,
    private val mistakesCount: Int
) : AppEvent(
    AnalyticsEventName.MainLearnFinished
) {
    /**
     * Place is sent as place.place, topics as the whole JSONArray in one value, and isFinal as a
     * String rather than a Boolean.
     */
    override fun getParams() = mapOf(
        "place" to place.place,
        "total_words" to totalWords,
        "problem_count" to problemCount,
        "topics_count" to topicsCount,
        "topics" to topics,
        "hints_count" to hintsCount,
        "is_final" to isFinal,
        "mistakes_count" to mistakesCount
    )
}
