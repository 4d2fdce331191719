/*
 * Drives a subscription paywall screen built around a 28-day challenge offer. It wires view clicks
 * to the presenter, which calls back through the PaywallChallengeView methods to show the user's
 * goal, the two offer buttons, the selected offer's description and the promocode dialogs. The
 * navigation argument analyticsContext is handed to the presenter when the view is created and
 * later decides where the screen leads, with topic used only for the TOPIC context. showGoal also
 * rebuilds the title, so the goal text and the title always change together.
 */
package com.daldano.presentation.paywall_challenge

import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.view.View
import androidx.core.view.isVisible
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.daldano.data.server.OffersItem
import com.daldano.domain.model.Answer
import com.daldano.presentation.terms.TermsType
import com.cleverapps.english.R
import x.BaseFragment
import x.CenteredImageSpan
import x.ErrorDialog
import x.FragmentPaywallChallengeBinding
import x.PaywallChallengeFragmentArgs
import x.PromocodeDialog
import x.PromocodeEntryDialog
import x.PromocodeMode
import app.core.ScalePulseAnimator
import x.ScreenTracker
import x.br0
import app.core.navigateSafe
import x.setOnSafeClickListener
import app.core.setDebouncedClickListener

class PaywallChallengeFragment :
    BaseFragment<FragmentPaywallChallengeBinding, PaywallChallengePresenter>(FragmentPaywallChallengeBinding::inflate),
    PaywallChallengeView {

    /**
     * Read lazily from the navigation arguments; analyticsContext and topic both come from here.
     */
    val args: PaywallChallengeFragmentArgs by navArgs()

    override val screenTracker: ScreenTracker = ScreenTracker.create()

    lateinit var paywallChallengePresenter: br0<PaywallChallengePresenter>

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs before any listener is attached, so the presenter has the context before a click
        // can reach it.
        presenter.setup(args.analyticsContext)
        val binding = viewBinding
        binding.termsTextView.setDebouncedClickListener {
            presenter.onTermsClick(requireContext())
        }
        binding.selectSubscriptionButton.setDebouncedClickListener {
            presenter.onPurchaseClick(requireActivity())
        }
        binding.closeImageView.setDebouncedClickListener {
            presenter.onCloseClick()
        }
        binding.backImageView.setDebouncedClickListener {
            presenter.onBackClick()
        }
        // Hidden on every view creation, while its listener stays attached.
        binding.debugSimulatePurchase.apply {
            visibility = View.GONE
            setDebouncedClickListener { presenter.onDebugPurchaseClick() }
        }
        binding.promocodeTextView.setDebouncedClickListener {
            presenter.onPromocodeClick()
        }
    }

    override fun showCloseButton() {
        viewBinding.closeImageView.apply {
            visibility = View.VISIBLE
            // Clearing the tint lets the white-circle close icon draw with its own colors.
            imageTintList = null
            setImageResource(R.drawable.ic_close_white_circle)
        }
    }

    override fun setPromocodeVisible(isVisible: Boolean) {
        viewBinding.promocodeTextView.isVisible = isVisible
    }

    override fun setCloseVisible(isVisible: Boolean) {
        viewBinding.closeImageView.isVisible = isVisible
    }

    override fun openPaywall() {
        findNavController().S(PaywallChallengeFragmentDirections.actionToPaywall(args.analyticsContext))
    }

    override fun close() {
        findNavController().V()
    }

    override fun showError() {
        ErrorDialog.show(requireContext())
    }

    /**
     * Each of the four contexts has a branch, and only ONBOADRING consults isTestEnabled; for
     * example, ONBOADRING with false goes to main, the same target as EDUCATION.
     */
    override fun openNextScreen(isTestEnabled: Boolean) {
        when (args.analyticsContext) {
            PaywallContext.ONBOADRING -> if (isTestEnabled) {
                findNavController().navigateSafe(PaywallChallengeFragmentDirections.actionToTest())
            } else {
                findNavController().navigateSafe(PaywallChallengeFragmentDirections.actionToMain())
            }
            PaywallContext.SETTINGS ->
                findNavController().navigateSafe(PaywallChallengeFragmentDirections.actionToSettings())
            PaywallContext.EDUCATION ->
                findNavController().navigateSafe(PaywallChallengeFragmentDirections.actionToMain())
            // This is the only place topic is read from args.
            PaywallContext.TOPIC ->
                findNavController().navigateSafe(PaywallChallengeFragmentDirections.actionToTopic(args.topic))
        }
    }

    /**
     * Reads from the lateinit holder, so it must be assigned before the base class asks for the
     * presenter, or an UninitializedPropertyAccessException is thrown.
     */
    override fun providePresenter(): PaywallChallengePresenter = paywallChallengePresenter.get()

    override fun showGoal(answer: Answer) {
        // Six goal answers map to an image and text pair; any other Answer throws
        // IllegalStateException through error().
        val (bgId, textId) = when (answer) {
            Answer.GOAL_TRAVEL -> R.drawable.ic_paywall_travel to R.string.challenge_offer_28_days_travel
            Answer.GOAL_JOB -> R.drawable.ic_paywall_job to R.string.challenge_offer_28_days_job
            Answer.GOAL_EDUCATION -> R.drawable.ic_paywall_education to R.string.challenge_offer_28_days_exam
            Answer.GOAL_CONTENT -> R.drawable.ic_paywall_content to R.string.challenge_offer_28_days_read_and_watch
            Answer.GOAL_SKILL -> R.drawable.ic_paywall_other to R.string.challenge_offer_28_days_level_up
            Answer.GOAL_MIGRATION -> R.drawable.ic_paywall_migration to R.string.challenge_offer_28_days_fluent_english
            else -> error("no support for other answers")
        }
        with(viewBinding) {
            goalTextView.text = U4(textId)
            goalImageView.setImageResource(bgId)
        }

        showTitleWithDays()
    }

    private fun animatePulse(view: View) {
        ScalePulseAnimator(ScalePulseAnimator.ScaleConfig(repeatCount = 0)).createAnimator(view).start()
    }

    override fun showSubscriptions(list: List<PaywallChallengePresenter.SubscriptionPair>, withPromoBadge: Boolean) {
        val binding = viewBinding
        // list.first() feeds the monthly button and list.last() the yearly one; a one-item list
        // puts the same pair on both, and an empty list throws NoSuchElementException.
        val (buttonMonthly, buttonYearly) =
            PaywallChallengeMapper.mapSubscriptions(resources, list.first(), list.last(), withPromoBadge)
        binding.firstOfferButton.setSubscription(buttonMonthly)
        binding.secondOfferButton.setSubscription(buttonYearly)
        // Trial labels stay only when both buttons have a trial; if either lacks one, both are
        // hidden so the pair looks alike.
        if (!binding.firstOfferButton.hasTrial() || !binding.secondOfferButton.hasTrial()) {
            binding.firstOfferButton.hideTrial()
            binding.secondOfferButton.hideTrial()
        }
        animatePulse(binding.firstOfferButton)
        animatePulse(binding.secondOfferButton)
        binding.firstOfferButton.setDebouncedClickListener {
            // Each button passes its own pair, then its own offer, then the other button's offer.
            presenter.onSubscriptionClick(list.first(), buttonMonthly.offer, buttonYearly.offer)
        }
        binding.secondOfferButton.setDebouncedClickListener {
            presenter.onSubscriptionClick(list.last(), buttonYearly.offer, buttonMonthly.offer)
        }
        // The main button title comes from the first pair's offer; a null buttonTitle throws
        // NullPointerException.
        binding.selectSubscriptionButton.text = resources.getString(list.first().offer.buttonTitle!!)
        // The flag is true only when neither button reports a trial, checked after the hide step
        // above.
        presenter.onSubscriptionsShown(
            !binding.firstOfferButton.hasTrial() && !binding.secondOfferButton.hasTrial(),
            monthly = buttonMonthly.offer,
            yearly = buttonYearly.offer
        )
    }

    override fun selectSubscription(subscriptionPair: PaywallChallengePresenter.SubscriptionPair, withAnim: Boolean) {
        val binding = viewBinding
        // Each button is selected exactly when its offerId equals the chosen offer's, so two equal
        // ids select both and no match leaves both unselected.
        binding.firstOfferButton.select(binding.firstOfferButton.offerId == subscriptionPair.offer.offerId, withAnim)
        binding.secondOfferButton.select(binding.secondOfferButton.offerId == subscriptionPair.offer.offerId, withAnim)
        showOfferDescription(subscriptionPair.offer)
    }

    fun showOfferDescription(offer: OffersItem) {
        viewBinding.offerDescriptionTextView.text = PaywallChallengeMapper.mapOfferDescription(resources, offer)
    }

    override fun openTerms() {
        findNavController().navigateSafe(
            PaywallChallengeFragmentDirections.actionToTerms(TermsType.TERMS)
        )
    }

    /**
     * The entry dialog and the plain promocode dialog share this tag and report back to the same
     * presenter callback.
     */
    override fun showPromocodeEntryDialog() {
        PromocodeEntryDialog(
            presenter::onPromocodeActivated
        ).h7(r4(), "[PromocodeDialog]")
    }

    override fun showPromocodeDialog(mode: PromocodeMode) {
        PromocodeDialog(
            presenter::onPromocodeActivated
        ).h7(r4(), "[PromocodeDialog]")
    }

    @Suppress("MagicNumber")
    fun showTitleWithDays() {
        val string = SpannableString(
            U4(R.string.challenge_offer_28_days_title)
        )
        // indexOf finds the first "28"; if it starts at index 10, the image span covers 10 to 12
        // and replaces those two characters. Without "28" the index is -1 and setSpan throws.
        val startSpan = string.indexOf("28")
        string.setSpan(
            CenteredImageSpan(s4(), R.drawable.ic_paywal_challenge_days),
            startSpan,
            startSpan + 2,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        viewBinding.titleTextView.text = string
    }

    companion object
}
