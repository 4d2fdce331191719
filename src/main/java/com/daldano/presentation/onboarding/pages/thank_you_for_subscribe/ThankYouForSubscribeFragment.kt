/*
 * Shows the confirmation screen after a subscription, with its message and next destination chosen
 * by the paywall context passed in the navigation arguments. The presenter comes from an injected
 * provider and is attached to the host activity in every onStart. After that, the presenter drives
 * the screen through the view callbacks: setNotificationsEnabled sets the button labels,
 * showNextStep navigates, and close opens the notification permission dialog. Debounced click
 * listeners send button taps back to the presenter.
 */
package com.daldano.presentation.onboarding.pages.thank_you_for_subscribe

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.core.BaseFragment
import app.core.NavigationHelper
import app.core.OnboardingTestView
import app.core.PermissionDialog
import app.core.PresenterProvider
import app.core.ScreenTheme
import app.core.ThankYouForSubscribeFragmentArgs
import app.core.ThankYouForSubscribePresenter
import app.core.setDebouncedClickListener
import com.daldano.databinding.FragmentThankYouForSubscriptionBinding
import com.daldano.presentation.base.BaseSingleActivity
import com.daldano.presentation.onboarding.pages.paywall_challenge.PaywallContext
import com.daldano.presentation.settings.dialog_permission.PermissionDialogType
import com.cleverapps.english.R
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint(BaseFragment::class)
class ThankYouForSubscribeFragment : Hilt_ThankYouForSubscribeFragment<FragmentThankYouForSubscriptionBinding, OnboardingTestView, ThankYouForSubscribePresenter>(FragmentThankYouForSubscriptionBinding::inflate),
    OnboardingTestView {

    /**
     * Provider read by createPresenter, so each call to createPresenter gets its presenter through
     * this injected field.
     */
    @Inject
    lateinit var thankYouForSubscribePresenter: PresenterProvider<ThankYouForSubscribePresenter>

    /**
     * Created once per fragment instance and returned unchanged by uiSettings.
     */
    private val viewLifecycle: ScreenTheme = ScreenTheme.defaultTheme()
    /**
     * Navigation arguments for this screen, read lazily from the fragment's arguments on first
     * access; both paywallContext and selectedTopicId come from here.
     */
    private val viewModel: ThankYouForSubscribeFragmentArgs by navArgs()

    override val uiSettings: ScreenTheme get() = viewLifecycle

    override fun onStart() {
        super.onStart()
        // The cast requires the host activity to be a BaseSingleActivity and throws a
        // ClassCastException otherwise; it runs on every start, not only the first.
        presenter.attachActivity(requireActivity() as BaseSingleActivity)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.nextButton.setDebouncedClickListener {
            // Passes the activity because the presenter needs it to act on the tap, for example to
            // ask for notification permission.
            presenter.onNextClicked(requireActivity() as BaseSingleActivity)
        }

        binding.laterTextView.setDebouncedClickListener {
            presenter.onLaterClicked()
        }

        updateMessageText()
    }

    /**
     * With notifications on, the screen offers a single Next button; with them off, the button
     * asks to turn them on and the Later link appears as the way out.
     */
    override fun setNotificationsEnabled(areNotificationsEnabled: Boolean) {
        binding.apply {
            if (areNotificationsEnabled) {
                laterTextView.visibility = View.GONE
                nextButton.text = getString(R.string.next)
            } else {
                nextButton.text = getString(R.string.turn_on_notifications)
                laterTextView.visibility = View.VISIBLE
            }
        }
    }

    override fun createPresenter(): ThankYouForSubscribePresenter = thankYouForSubscribePresenter.get()

    private fun updateMessageText() {
        // Only ONBOADRING gets the ready-to-start message; every other context, including any new
        // one, falls to the else text.
        when (viewModel.paywallContext) {
            PaywallContext.ONBOADRING -> binding.messageTextView.text = getString(R.string.You_are_ready_to_start_using_10_Minute_English)
            else -> {
                binding.messageTextView.text = getString(R.string.now_you_could_use_10m_seven_days_more)
            }
        }
    }

    /**
     * ONBOADRING goes to the short test or to training depending on needToShowTest. EDUCATION
     * always goes to training, SETTINGS to settings, and TOPIC to topic training with the
     * argument's topic id. Any other context does nothing, so the user stays here.
     */
    override fun showNextStep(needToShowTest: Boolean) {
        when (viewModel.paywallContext) {
            PaywallContext.ONBOADRING -> {
                if (needToShowTest) {
                    NavigationHelper.navigate(findNavController(), ThankYouForSubscribeFragmentDirections.actionToShortTest())
                } else {
                    NavigationHelper.navigate(findNavController(), ThankYouForSubscribeFragmentDirections.actionToTraining())
                }
            }
            PaywallContext.EDUCATION -> {
                NavigationHelper.navigate(findNavController(), ThankYouForSubscribeFragmentDirections.actionToTraining())
            }
            PaywallContext.SETTINGS -> {
                NavigationHelper.navigate(findNavController(), ThankYouForSubscribeFragmentDirections.actionToSettings())
            }
            PaywallContext.TOPIC -> {
                NavigationHelper.navigate(findNavController(), ThankYouForSubscribeFragmentDirections.actionToTopicTraining(viewModel.selectedTopicId))
            }
            else -> {}
        }
    }

    override fun close() {
        // Opens the notification permission dialog as a child of this fragment instead of leaving
        // the screen; the tag identifies it in childFragmentManager.
        PermissionDialog(PermissionDialogType.Notifications).show(childFragmentManager, "[PermissionDialog]")
    }
}
