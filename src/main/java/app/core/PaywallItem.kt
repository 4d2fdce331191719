package app.core

import androidx.annotation.DrawableRes

/** A page of the paywall pager. */
interface PaywallItem {
    val id: Int

    /** A page for one offer: selecting it selects the offer. */
    data class Offer(override val id: Int, val offerId: Int, val price: String, val period: String) : PaywallItem
}

/** A progress page of the paywall slider: a plain text, or a text with an icon and a progress bar. */
sealed class PaywallSliderItem : PaywallItem {
    abstract val title: String
    abstract val text: String

    data class Simple(override val id: Int, override val title: String, override val text: String) : PaywallSliderItem()

    data class WithProgress(
        override val id: Int,
        override val title: String,
        override val text: String,
        @DrawableRes val iconId: Int,
        val progressCurrent: Int,
        val progressTotal: Int,
    ) : PaywallSliderItem()
}
