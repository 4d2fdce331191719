/*
 * An analytics event whose single parameter, under the key "tab", is the word list name.
 */
package app.core

import com.daldano.domain.analytics.AppEvent

class StatisticsStartTrainEvent(
    val wordListName: String
) : AppEvent(StatisticsEventName.StatisticsStartTrain) {

    override fun getParams(): Map<String, Any> {
        return mapOf("tab" to wordListName)
    }
}
