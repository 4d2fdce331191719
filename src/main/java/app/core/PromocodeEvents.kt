package app.core

import com.daldano.domain.analytics.AppEvent

/** Events of the promo code dialog. */
object PromocodeEvents {
    /** A promo code was accepted by the backend. */
    object APPLIED : AppEvent(CashbackEventName.B2BEnterPromocodeSuccess)
}
