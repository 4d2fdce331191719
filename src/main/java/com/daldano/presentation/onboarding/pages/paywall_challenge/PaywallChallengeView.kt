/*
 * Declares what a paywall challenge screen must support: listing and selecting subscription
 * offers, toggling the close and promo-code controls, reporting success or connection errors, and
 * navigating onward or dismissing.
 */
package com.daldano.presentation.onboarding.pages.paywall_challenge

import com.daldano.domain.model.Answer
import app.core.BaseView

interface PaywallChallengeView : BaseView {

    fun setCloseVisible(isVisible: Boolean)

    fun setSubscriptions(list: List<PaywallChallengePresenter.SubscriptionPair>)

    fun selectSubscription(subscriptionPair: PaywallChallengePresenter.SubscriptionPair, withAnim: Boolean)

    fun openNextScreen(isTestEnabled: Boolean)

    fun setAnswer(answer: Answer)

    fun showSuccess()

    fun openTerms()

    fun showConnectionError()

    fun dismiss()

    fun showPromocodeDialog()

    fun openThankYou()

    fun setPromocodeVisible(isVisible: Boolean)
}
