/*
 * Shows a subscription offer screen with two offer buttons, a goal-specific description and an
 * illustrated title, and routes the user onward afterwards. Every tap is forwarded to the
 * presenter, and the presenter drives the screen back through the view callbacks: offer lists,
 * selection, visibility toggles, dialogs and navigation. The paywall context from the navigation
 * arguments is handed to the presenter when the view is created and is read again to pick the next
 * destination. Offer click handlers exist only after the offers have been set, and each one
 * reports its own price along with the other button's price.
 */
package com.daldano.presentation.onboarding.pages.paywall_challenge

import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.view.View
import androidx.navigation.fragment.navArgs
import app.core.BaseMvpFragment
import app.core.DialogHelper
import android.text.style.ImageSpan
import app.core.NavControllerHelper
import app.core.NavigationHelper
import app.core.PaywallChallengeFragmentArgs
import app.core.PresenterProvider
import app.core.PromocodeDialog
import app.core.ScalePulseAnimator
import app.core.ScreenTheme
import app.core.setDebouncedClickListener
import com.daldano.data.server.OffersItem
import com.daldano.databinding.FragmentPaywallChallengeBinding
import com.daldano.domain.model.Answer
import com.daldano.presentation.terms.TermsType
import com.cleverapps.english.R
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint(BaseMvpFragment::class)
class PaywallChallengeFragment : Hilt_PaywallChallengeFragment<FragmentPaywallChallengeBinding,
        PaywallChallengeView, PaywallChallengePresenter>(FragmentPaywallChallengeBinding::inflate), PaywallChallengeView {

    @Inject
    lateinit var paywallChallengePresenter: PresenterProvider<PaywallChallengePresenter>

    companion object

    /**
     * Carries the paywall context and the selected topic id, both read again when navigating away.
     */
    val args by navArgs<PaywallChallengeFragmentArgs>()

    override val uiSettings = ScreenTheme.defaultTheme()

    override fun createPresenter() = paywallChallengePresenter.get()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Set before any click handler is wired, so every presenter callback already knows which
        // flow opened the paywall.
        presenter.paywallContext = args.paywallContext
        binding.run {
            termsTextView.setDebouncedClickListener {
                presenter.onTermsClicked(requireContext())
            }
            selectSubscriptionButton.setDebouncedClickListener {
                presenter.onPurchaseRequested(requireActivity())
            }
            closeImageView.setDebouncedClickListener {
                presenter.onContinueClicked()
            }
            backImageView.setDebouncedClickListener {
                presenter.onDismissed()
            }
            // Hidden on creation; if it is shown later, a tap goes to onNotNowClicked.
            with(debugSimulatePurchase) {
                visibility = View.GONE
                setDebouncedClickListener {
                    presenter.onNotNowClicked()
                }
            }
            promocodeTextView.setDebouncedClickListener {
                presenter.onPromocodeClicked()
            }
        }
    }

    override fun openTerms() {
        val navController = NavControllerHelper.findNavController(this)
        NavigationHelper.navigate(navController, PaywallChallengeFragmentDirections.toTerms(TermsType.TERMS))
    }

    override fun setPromocodeVisible(isVisible: Boolean) {
        binding.promocodeTextView.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    /**
     * Forwards the same paywall context to the thank-you screen.
     */
    override fun openThankYou() {
        val navController = NavControllerHelper.findNavController(this)
        val action = PaywallChallengeFragmentDirections.toThankYou(args.paywallContext)
        navController.navigate(action)
    }

    override fun showSuccess() {
        // Clearing the tint lets the white-circle close drawable show its own colors instead of
        // any tint set in the layout.
        binding.closeImageView.run {
            visibility = View.VISIBLE
            imageTintList = null
            setImageResource(R.drawable.ic_close_white_circle)
        }
    }

    /**
     * Marks only the button whose offerId matches the chosen offer, so if neither matches both end
     * up deselected; the free-trial label then follows the chosen offer.
     */
    override fun selectSubscription(subscriptionPair: PaywallChallengePresenter.SubscriptionPair, withAnim: Boolean) {
        binding.run {
            firstOfferButton.updateSelection(
                isSelected = firstOfferButton.offerId == subscriptionPair.offer.offerId,
                withAnim = withAnim
            )
            secondOfferButton.updateSelection(
                isSelected = secondOfferButton.offerId == subscriptionPair.offer.offerId,
                withAnim = withAnim
            )
            updateSevenDaysLabel(subscriptionPair.offer)
        }
    }

    override fun setSubscriptions(list: List<PaywallChallengePresenter.SubscriptionPair>) {
        // Only the first and last entries are used: a one-item list fills both buttons with the
        // same offer, and an empty list throws NoSuchElementException.
        val formatted = PaywallOfferFormatter.buildSubscriptionButtons(
            resources,
            list.first(),
            list.last()
        )

        binding.run {
            firstOfferButton.setSubscription(formatted.first)
            secondOfferButton.setSubscription(formatted.second)

            // If either button cannot show a monthly price, both hide it so the two offers look
            // alike.
            if (!firstOfferButton.isPriceForMonthVisible() || !secondOfferButton.isPriceForMonthVisible()) {
                firstOfferButton.hidePriceForMonth()
                secondOfferButton.hidePriceForMonth()
            }

            animateScale(firstOfferButton)
            animateScale(secondOfferButton)

            // Each handler passes its own formatted price first and the other button's price
            // second.
            firstOfferButton.setDebouncedClickListener(
                action = {
                    presenter.onSubscriptionSelected(
                        list.first(),
                        formatted.first.newPrice,
                        formatted.second.newPrice
                    )
                }
            )
            secondOfferButton.setDebouncedClickListener(
                action = {
                    presenter.onSubscriptionSelected(
                        list.last(),
                        formatted.second.newPrice,
                        formatted.first.newPrice
                    )
                }
            )
            // The button text comes from the first offer's title resource; a null title throws
            // here.
            selectSubscriptionButton.text =
                resources.getString(list.first().offer.buttonTitle!!)

            // After the step above, the flag reports whether monthly prices ended up hidden on
            // both buttons.
            presenter.logOfferViewShown(
                isPriceForPeriodHidden =
                !firstOfferButton.isPriceForMonthVisible() && !secondOfferButton.isPriceForMonthVisible(),
                firstPrice = formatted.first.newPrice,
                secondPrice = formatted.second.newPrice
            )
        }
    }

    /**
     * A null label from the formatter makes the text INVISIBLE rather than GONE, so it keeps its
     * layout space and the surrounding views do not shift.
     */
    fun updateSevenDaysLabel(offer: OffersItem) {
        binding.sevenDaysFreeThenTextView.visibility =
            PaywallOfferFormatter.formatSevenDaysFreeLabel(resources, offer)?.let {
                View.VISIBLE
            } ?: View.INVISIBLE
        binding.sevenDaysFreeThenTextView.text =
            PaywallOfferFormatter.formatSevenDaysFreeLabel(resources, offer)
    }

    override fun openNextScreen(isTestEnabled: Boolean) {
        // The destination depends on which flow opened the paywall; ONBOADRING alone also checks
        // isTestEnabled, choosing the short test when it is true and training otherwise.
        when (args.paywallContext) {
            PaywallContext.ONBOADRING -> {
                if (isTestEnabled)
                    NavigationHelper.navigate(
                        NavControllerHelper.findNavController(this),
                        PaywallChallengeFragmentDirections.toShortTest()
                    )
                else
                    NavigationHelper.navigate(
                        NavControllerHelper.findNavController(this),
                        PaywallChallengeFragmentDirections.toTraining()
                    )
            }
            PaywallContext.SETTINGS ->
                NavigationHelper.navigate(
                    NavControllerHelper.findNavController(this),
                    PaywallChallengeFragmentDirections.toSettings()
                )

            PaywallContext.EDUCATION ->
                NavigationHelper.navigate(
                    NavControllerHelper.findNavController(this),
                    PaywallChallengeFragmentDirections.toTraining()
                )

            // Passes the topic id from the navigation arguments so that training starts on the
            // selected topic.
            PaywallContext.TOPIC ->
                NavigationHelper.navigate(
                    NavControllerHelper.findNavController(this),
                    PaywallChallengeFragmentDirections
                        .toTopicTraining(args.selectedTopicId)
                )

        }
    }

    fun setTitleSpan() {
        val title = SpannableString(getString(R.string.challenge_offer_28_days_title))
        // The title must contain the text "28", and the icon covers those two characters; for
        // example, a match at index 10 spans 10 to 12, and exclusive bounds keep text typed at
        // either edge outside the span.
        val daysIndex = title.indexOf("28")
        val dayIconSpan = ImageSpan(
            requireContext(),
            R.drawable.ic_paywal_challenge_days
        )
        title.setSpan(
            dayIconSpan,
            daysIndex,
            daysIndex + 2,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        binding.titleTextView.text = title
    }

    /**
     * A new animator is created and started on each call.
     */
    fun animateScale(view: View) {
        // A repeating scale pulse (no fade).
        ScalePulseAnimator().run {
            createAnimator(view).start()
        }
    }

    override fun showConnectionError() {
        DialogHelper.showConnectionError(requireContext())
    }

    override fun dismiss() {
        // Returns to the previous destination instead of navigating forward.
        NavControllerHelper.findNavController(this).popBackStack()
    }

    override fun setCloseVisible(isVisible: Boolean) {
        binding.closeImageView.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    override fun showPromocodeDialog() {
        // The dialog receives the presenter's onPromocodeActivated as its callback, and the tag
        // names it in the parent fragment manager.
        PromocodeDialog(presenter::onPromocodeActivated).show(parentFragmentManager, "[PromocodeDialog]")
    }

    override fun setAnswer(answer: Answer) {
        // Only the five goal answers are supported, each with its own illustration and
        // description; any other Answer throws IllegalStateException.
        val (imageRes, descriptionRes) = when (answer) {
            Answer.GOAL_TRAVEL ->
                R.drawable.ic_paywall_travel to R.string.challenge_offer_28_days_travel

            Answer.GOAL_JOB ->
                R.drawable.ic_paywall_job to R.string.challenge_offer_28_days_job

            Answer.GOAL_EDUCATION ->
                R.drawable.ic_paywall_education to R.string.challenge_offer_28_days_exam

            Answer.GOAL_CONTENT ->
                R.drawable.ic_paywall_content to R.string.challenge_offer_28_days_read_and_watch

            Answer.GOAL_OTHER ->
                R.drawable.ic_paywall_other to R.string.challenge_offer_28_days_level_up

            else ->
                throw IllegalStateException("no support for other answers")
        }
        binding.run {
            descriptionTextView.text = getString(descriptionRes)
            illustrationImageView.setImageResource(imageRes)
        }
        // The spanned title is rebuilt after the goal content is set.
        setTitleSpan()
    }
}
