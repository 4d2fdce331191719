/*
 * Shared AppEvent instance with the AppEventType.SurveyFinished type.
 */
package app.core

import com.daldano.domain.analytics.AppEvent

object SurveyFinishedEvent : AppEvent(AppEventType.SurveyFinished)
