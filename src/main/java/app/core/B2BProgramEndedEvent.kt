/*
 * Singleton analytics event reported under the cashback B2BProgramEnded event name.
 */
package app.core

import com.daldano.domain.analytics.AppEvent

object B2BProgramEndedEvent :
    AppEvent(CashbackEventName.B2BProgramEnded)
