/*
 * Shows a subscription paywall and forwards user actions to NewPaywallPresenter, which calls back
 * through the PaywallView methods. onViewCreated wires the close and purchase buttons. showPaywall
 * later fills the slider and the two offer buttons from a PaywallInfo, and showSubscription marks
 * which offer button is selected. updateTimer redraws a countdown, and navigateBack and
 * dismissPaywall both pop the navigation back stack.
 */
package com.daldano.presentation.paywall

import android.os.Bundle
import android.view.View
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.viewpager2.widget.ViewPager2
import app.core.DialogHelper
import app.core.MvpFragment
import app.core.NavControllerHelper
import app.core.NewPaywallPresenter
import app.core.PaywallAdapter
import app.core.PaywallInfo
import app.core.PaywallItem
import app.core.PaywallView
import app.core.PresenterProvider
import app.core.ScalePulseAnimator
import app.core.ScreenTheme
import app.core.SpanStyles
import app.core.MarkupSpanner
import app.core.setDebouncedClickListener
import com.daldano.databinding.FragmentPaywallBinding
import com.daldano.presentation.onboarding.pages.paywall_challenge.PaywallChallengePresenter
import com.cleverapps.english.R
import java.util.concurrent.TimeUnit
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint(MvpFragment::class)
class NewPaywallFragment : Hilt_NewPaywallFragment<FragmentPaywallBinding, PaywallView, NewPaywallPresenter>(FragmentPaywallBinding::inflate), PaywallView {

    @Inject
    lateinit var newPaywallPresenter: PresenterProvider<NewPaywallPresenter>

    @Inject
    lateinit var textDecorator: MarkupSpanner

    private val router = ScreenTheme.defaultTheme()

    /**
     * One adapter instance is attached to the pager in onViewCreated and receives the slider items
     * in showPaywall.
     */
    private val adapter by lazy {
        PaywallAdapter()
    }

    override fun createPresenter(): NewPaywallPresenter {
        return newPaywallPresenter.get()
    }

    override val uiSettings: ScreenTheme
        get() = router

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(binding) {
            closeImageView.setDebouncedClickListener {
                presenter.onNotNowClicked()
            }

            pager.adapter = adapter

            // Purchase needs the hosting Activity, and requireActivity throws if the fragment is
            // not attached.
            selectSubscriptionButton.setDebouncedClickListener {
                presenter.startPurchase(requireActivity())
            }
        }
    }

    override fun navigateBack() {
        NavControllerHelper.findNavController(this).popBackStack()
    }

    override fun showPaywall(paywallInfo: PaywallInfo) {
        val resources = resources
        val items = PaywallContentBuilder.createSliderItems(resources, paywallInfo)

        with(binding) {
            // The dot indicator and the page callback are set up only when there are at least two
            // slides. With one slide the indicator stays hidden.
            val needIndicate = items.size > 1
            indicator.isVisible = needIndicate
            if (needIndicate) {
                indicator.setDotsCount(items.size)
                indicator.isGone = items.size <= 1
                pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                    // Swiping onto an Offer slide reports that offer's id, price and period to the
                    // presenter. Other slide types are skipped by the as? cast.
                    override fun onPageSelected(position: Int) {
                        indicator.setDotSelection(position)
                        ((adapter.getItem(position)) as? PaywallItem.Offer)?.let {
                            presenter.onOfferSelected(it.offerId, it.price, it.period)
                        }
                    }
                })
            }

            adapter.submit(items)

            // The buttons use the first and last entries of availableSubscriptions. With a single
            // entry both buttons show the same offer, and an empty list makes first() throw
            // NoSuchElementException.
            val subscriptions =
                PaywallContentBuilder.createButtonPair(resources, paywallInfo.availableSubscriptions.first(), paywallInfo.availableSubscriptions.last())

            firstOfferButton.setSubscription(subscriptions.first)
            secondOfferButton.setSubscription(subscriptions.second)

            firstOfferButton.animateButtonPress()
            secondOfferButton.animateButtonPress()

            // Clicks pass the same list entries the buttons were built from, so the button and the
            // presenter refer to the same offer.
            firstOfferButton.setDebouncedClickListener {
                presenter.onContinueClicked(paywallInfo.availableSubscriptions.first())
            }
            secondOfferButton.setDebouncedClickListener {
                presenter.onContinueClicked(paywallInfo.availableSubscriptions.last())
            }

            // visibleSubscriptionHours false shows subscription_expired, and true shows
            // your_trial_period_has_expired.
            expiredTextView.text = getString(if (!paywallInfo.visibleSubscriptionHours) R.string.subscription_expired else R.string.your_trial_period_has_expired)
        }
    }

    override fun showSubscription(subscriptionPair: PaywallChallengePresenter.SubscriptionPair, withAnim: Boolean) {
        binding.run {
            val firstId = firstOfferButton.getOfferId()
            // Only the first button's id is compared. If the offer matches it, the first button is
            // selected; otherwise the second is, even when the id matches neither, so exactly one
            // button is marked.
            val matches = subscriptionPair.offer.offerId == firstId
            firstOfferButton.updateSelection(matches, withAnim)
            secondOfferButton.updateSelection(!matches, withAnim)
            // buttonTitle is an optional string resource, and when it is null the purchase button
            // keeps its current text.
            subscriptionPair.offer.buttonTitle?.let {
                selectSubscriptionButton.text = getString(it)
            }
        }
    }

    override fun updateTimer(millisUntilFinished: Long) {
        // For 3,723,000 ms this gives hours 1, minutes 62 % 60 = 2 and seconds 3723 % 60 = 3,
        // shown as 01:02:03. Hours are not wrapped at 24, so 90,000,000 ms shows 25.
        val hours = String.format("%02d", TimeUnit.MILLISECONDS.toHours(millisUntilFinished))
        val minutes = String.format("%02d", TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) % TimeUnit.HOURS.toMinutes(1))
        val seconds = String.format("%02d", TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) % TimeUnit.MINUTES.toSeconds(1))

        // The formatted time goes through textDecorator with two foreground color styles that both
        // use brown_espresso_40.
        binding.timerTextView.text = textDecorator.applySpans(
            getString(R.string.time_with_colon, hours, minutes, seconds), SpanStyles.ForegroundColor(R.color.brown_espresso_40), SpanStyles.ForegroundColor(R.color.brown_espresso_40)
        )
    }

    override fun openLegalLink() {
        DialogHelper.showAlert(requireContext())
    }

    override fun dismissPaywall() {
        NavControllerHelper.findNavController(this).popBackStack()
    }

    /**
     * Builds a scale pulse that plays once (repeatCount 0) on the receiver and starts it at once.
     */
    private fun View.animateButtonPress() = ScalePulseAnimator(ScalePulseAnimator.ScaleConfig(repeatCount = 0)).createAnimator(this).start()
}
