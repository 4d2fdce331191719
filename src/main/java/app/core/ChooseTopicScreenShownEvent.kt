/*
 * Singleton analytics event for the choose topic screen being shown.
 */
package app.core

import com.daldano.domain.analytics.AppEvent

object ChooseTopicScreenShownEvent :
    AppEvent(NotificationEventName.ChooseTopicScreenShown)
