package app.core

import com.daldano.data.deprecated.LanguageLevel
import com.daldano.domain.analytics.AnalyticsFormatter
import com.daldano.domain.analytics.AppEvent
import org.json.JSONArray

/**
 * Sends the chosen levels as one JSONArray under "learning_level".
 */
class LearningLevelChosenEvent(private val languageLevels: Set<LanguageLevel>) :
    AppEvent(NotificationEventName.LearningLevelChosen) {
    override fun getParams(): Map<String, JSONArray> {
        return mapOf("learning_level" to AnalyticsFormatter.format(languageLevels))
    }

}
