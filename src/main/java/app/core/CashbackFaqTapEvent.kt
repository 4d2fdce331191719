/*
 * Singleton analytics event constructed with the CashbackFaqTap name from CashbackEventName.
 */
package app.core

import com.daldano.domain.analytics.AppEvent

object CashbackFaqTapEvent : AppEvent(CashbackEventName.CashbackFaqTap)
