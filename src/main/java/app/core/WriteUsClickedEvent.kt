/*
 * A single shared analytics event carrying the WriteUsClicked key.
 */
package app.core

import com.daldano.domain.analytics.AppEvent

object WriteUsClickedEvent : AppEvent(UserMicrophoneKey.WriteUsClicked)
