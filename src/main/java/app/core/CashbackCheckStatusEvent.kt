/*
 * Singleton AppEvent sent under the CashbackEventName.CashbackCheckStatus name, with no extra
 * argument.
 */
package app.core

import com.daldano.domain.analytics.AppEvent

object CashbackCheckStatusEvent : AppEvent(CashbackEventName.CashbackCheckStatus)
