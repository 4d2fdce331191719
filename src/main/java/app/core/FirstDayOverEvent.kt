/*
 * A single shared analytics event created with the UserLanguageKey.FirstDayIsOver key.
 */
package app.core

import com.daldano.domain.analytics.AppEvent

object FirstDayOverEvent : AppEvent(UserLanguageKey.FirstDayIsOver)
