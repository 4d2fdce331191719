/*
 * Analytics event that reports the opened word list's name under the "tab" key.
 */
package app.core

import com.daldano.domain.analytics.AppEvent

class StatisticsWordListOpenedEvent(private val wordListName: String) : AppEvent(
    StatisticsEventName.StatisticsWordListOpened
) {
    override fun getParams() = mapOf(
        "tab" to wordListName
    )
}
