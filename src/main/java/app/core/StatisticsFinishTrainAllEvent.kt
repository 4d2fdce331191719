/*
 * Analytics event for finishing training all words, sending the word list name as the tab
 * parameter.
 */
package app.core

import com.daldano.domain.analytics.AppEvent

class StatisticsFinishTrainAllEvent(private val wordListName: String) :
    AppEvent(StatisticsEventName.StatisticsFinishTrainAll) {
    override fun getParams(): Map<String, Any?> {
        return mapOf("tab" to wordListName)
    }
}
