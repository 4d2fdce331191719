/*
 * Singleton analytics event constructed with the SettingsScreenShown key from UserMicrophoneKey.
 */
package app.core

import com.daldano.domain.analytics.AppEvent

object SettingsScreenShownEvent : AppEvent(UserMicrophoneKey.SettingsScreenShown)
