/*
 * Analytics event without parameters, named by UserMicrophoneKey.RecordPermissionDialogShown.
 */
package app.core

import com.daldano.domain.analytics.AppEvent

object RecordPermissionDialogShownEvent : AppEvent(UserMicrophoneKey.RecordPermissionDialogShown)
