/*
 * Singleton analytics event for the cashback terms acceptance request; it overrides no parameters
 * here.
 */
package app.core

import com.daldano.domain.analytics.AppEvent

object CashbackTermsRequestEvent : AppEvent(CashbackEventName.CashbackTermsAcceptanceRequest)
