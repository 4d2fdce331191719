package app.core

import com.daldano.domain.analytics.AppEvent

/** A repetition phase of a word list finished with more phases to go; the list name under "tab". */
class StatisticsFinishTrainMoreEvent(private val wordListName: String) :
    AppEvent(StatisticsEventName.StatisticsFinishTrainMore) {
    override fun getParams(): Map<String, Any?> = mapOf("tab" to wordListName)
}
