/*
 * Shows the trial reminder screen: a list of reminder items built from a date the presenter
 * supplies. When the theme feature is both supported and enabled, it applies themed colors.
 * Continue leads to the paywall challenge with the same paywall context. The back arrow is shown
 * only outside onboarding.
 */
package com.daldano.presentation.onboarding.pages.trial_reminder

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.core.BaseMvpFragment
import app.core.ConfigHolder
import app.core.FeatureFlags
import app.core.MarkupSpanner
import app.core.NavigationHelper
import app.core.PresenterProvider
import app.core.ScreenTheme
import app.core.TrialReminderAdapter
import app.core.TrialReminderFragmentArgs
import app.core.setDebouncedClickListener
import app.core.setTextColorFromRes
import com.daldano.databinding.FragmentTrialReminderBinding
import com.daldano.presentation.onboarding.pages.paywall_challenge.PaywallContext
import com.cleverapps.english.R
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint(BaseMvpFragment::class)
class TrialReminderFragment : Hilt_TrialReminderFragment<FragmentTrialReminderBinding, TrialReminderView, TrialReminderPresenter>(
    FragmentTrialReminderBinding::inflate
), TrialReminderView {

    @Inject
    lateinit var trialReminderPresenter: PresenterProvider<TrialReminderPresenter>

    /**
     * Passed to the item builder so reminder texts can carry markup spans.
     */
    @Inject
    lateinit var textDecorator: MarkupSpanner
    /**
     * Lazy, so one adapter is created per fragment instance on first use and is reused if the view
     * is recreated.
     */
    private val adapter: TrialReminderAdapter by lazy { TrialReminderAdapter() }
    /**
     * Navigation arguments; paywallContext decides back visibility, the paywall context sent
     * onward, and the onboarding flag for the items.
     */
    private val viewModel: TrialReminderFragmentArgs by navArgs()
    private val viewLifecycle: ScreenTheme = ScreenTheme.defaultTheme()

    override val uiSettings: ScreenTheme get() = viewLifecycle

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both checks must pass; otherwise the layout keeps its own colors.
        if (FeatureFlags.isThemeSupported() && ConfigHolder.isThemeEnabled()) {
            binding.rootLayout.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.br_background_4))
            binding.learn7DaysTextView.setTextColorFromRes(R.color.br_text_primary)
            binding.backImageView.imageTintList = ContextCompat.getColorStateList(requireContext(), R.color.black_shaft)
        }

        // The adapter is set before the presenter supplies items through showTrialReminder.
        binding.remindersRecyclerView.adapter = adapter

        binding.continueButton.setDebouncedClickListener { navigateToPaywall() }

        // Back navigation is only offered outside of onboarding
        binding.backImageView.visibility = if (viewModel.paywallContext != PaywallContext.ONBOADRING) {
            View.VISIBLE
        } else {
            View.GONE
        }
        // The listener is set even when the arrow is GONE; a GONE view receives no clicks.
        binding.backImageView.setDebouncedClickListener {
            findNavController().navigateUp()
        }
    }

    override fun createPresenter(): TrialReminderPresenter = trialReminderPresenter.get()

    /**
     * Only the paywall context is forwarded, so the action's default topic id of -1L is sent.
     */
    fun navigateToPaywall() {
        NavigationHelper.navigate(
            findNavController(),
            TrialReminderDirections.actionToPaywallChallenge(paywallContext = viewModel.paywallContext)
        )
    }

    override fun showTrialReminder(trialReminderDataWrapper: TrialReminderPresenter.TrialReminderDataWrapper) {
        adapter.setItems {
            // The last argument is true only for ONBOADRING, which lets the builder vary the items
            // for onboarding.
            TrialReminderItems.buildItems(resources, textDecorator, trialReminderDataWrapper, viewModel.paywallContext == PaywallContext.ONBOADRING)
        }
    }
}
