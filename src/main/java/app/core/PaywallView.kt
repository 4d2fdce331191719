/*
 * Commands the paywall presenter sends to its screen: navigate back, show the paywall or a
 * subscription pair, tick a countdown in milliseconds, open the legal link and dismiss.
 */
package app.core

import com.daldano.presentation.onboarding.pages.paywall_challenge.PaywallChallengePresenter.SubscriptionPair

/** The trial-expired paywall screen, as [NewPaywallPresenter] drives it. */
interface PaywallView {
    fun navigateBack()
    fun showPaywall(paywallInfo: PaywallInfo)
    fun showSubscription(subscriptionPair: SubscriptionPair, withAnim: Boolean)
    fun updateTimer(millisUntilFinished: Long)
    fun openLegalLink()
    fun dismissPaywall()
}
