package app.core

import com.daldano.domain.analytics.AppEvent

/** The survey was skipped as a whole. */
object SurveySkippedEvent : AppEvent(AppEventType.SurveySkipped)

/** The survey was answered to its end. */
object SurveyCompletedEvent : AppEvent(AppEventType.SurveyCompleted)
