/*
 * Singleton AppEvent keyed by UserMicrophoneKey.DeeplinkSettingsOpened, with only the name passed
 * to AppEvent.
 */
package app.core

import com.daldano.domain.analytics.AppEvent

object DeeplinkSettingsOpenedEvent : AppEvent(UserMicrophoneKey.DeeplinkSettingsOpened)
