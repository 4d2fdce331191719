/*
 * Singleton analytics event with no parameters, named ThankYouForSubscribeShown.
 */
package app.core

import com.daldano.domain.analytics.AppEvent

object ThankYouShownEvent : AppEvent(NotificationEventName.ThankYouForSubscribeShown)
