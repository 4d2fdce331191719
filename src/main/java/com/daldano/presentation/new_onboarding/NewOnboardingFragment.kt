/*
 * Runs a step-by-step onboarding in a ViewPager2 whose page changes come only from an
 * activity-scoped view model's state, never from swipes. Button taps go either to the current page
 * (Next) or to the view model (Back, skip). Each state either navigates away (paywall first, then
 * next screen) or updates the buttons and moves the pager. The first non-navigating state for a
 * view registers the page-change callback and jumps to its position; later states scroll only when
 * the position differs. Each selected page is told it is shown, and the dots, Next and Back
 * controls follow that page's settings.
 */
package com.daldano.presentation.new_onboarding

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import androidx.viewpager2.widget.ViewPager2
import com.daldano.databinding.FragmentOnboardingNewBinding
import com.daldano.presentation.onboarding.pages.paywall_challenge.PaywallContext
import com.cleverapps.english.R
import kotlin.math.max
import app.core.StyledBindingFragment
import app.core.DialogHelper
import app.core.NavigationHelper
import app.core.NewOnboardingAdapter
import app.core.OnboardingPage
import app.core.SystemBars
import app.core.applyPagerDefaults
import app.core.hide
import app.core.show
import app.core.setCurrentItemWithSpeed

class NewOnboardingFragment : StyledBindingFragment<FragmentOnboardingNewBinding>(FragmentOnboardingNewBinding::inflate) {

    /**
     * Scoped to the activity, so the state outlives a recreated fragment and its latest value is
     * redelivered to the new view.
     */
    private val viewModel: NewOnboardingViewModel by activityViewModels()

    override fun statusBarStyle(): SystemBars.Style? {
        return SystemBars.Style.Dark
    }

    override fun navigationBarStyle(): SystemBars.Style? {
        return SystemBars.Style.Light
    }

    override fun backgroundColorRes(): Int? {
        return R.color.me_background
    }

    private val adapter by lazy { NewOnboardingAdapter(this) }

    /**
     * -1 means no position applied yet; setupPager overwrites it before any scroll can compare
     * against it.
     */
    private var currentPosition = -1
    /**
     * The pager is set up once per view from the first state. Later states only scroll it.
     */
    private var callbackRegistered = false
    private val dotsCount = 12

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // After a restore, navigate to this destination again and pop the old instance.
        if (savedInstanceState != null) {
            // Returns before the binding is wired or the state observed, so this restored instance
            // never sets up the pager.
            NavigationHelper.navigateFrom(
                findNavController(),
                R.id.newOnboardingFragment,
                R.id.newOnboardingFragment,
                null,
                NavOptions.Builder()
                    .setPopUpTo(R.id.newOnboardingFragment, true)
                    .build()
            )
            return
        }

        with(binding() as FragmentOnboardingNewBinding) {
            viewPager.adapter = adapter
            // Swiping is off, so the page changes only through updateState.
            viewPager.isUserInputEnabled = false
            viewPager.applyPagerDefaults()
            dotsIndicator.setDotsCount(dotsCount)
            nextTextView.setOnClickListener { submitCurrentPage() }
            backImageView.setOnClickListener { goBack() }
            debugImageView.setOnClickListener { showSkipDialog() }
        }

        callbackRegistered = false
        // Observing on the view lifecycle stops delivery when the view is destroyed, and the first
        // value delivered starts setupPager.
        viewModel.state().observe(viewLifecycleOwner, Observer(::updateState))
    }

    private fun scrollToPage(position: Int, withAnim: Boolean) {
        // Animated moves notify the page that was current before the move.
        if (withAnim) {
            // Read before the move so it still names the page being left.
            val leftPosition = (binding() as FragmentOnboardingNewBinding).viewPager.currentItem
            (binding() as FragmentOnboardingNewBinding).viewPager.setCurrentItemWithSpeed(position)
            // Notify the page that was shown before this move that it was left.
            (adapter.fragments().getOrNull(leftPosition) as OnboardingPage?)?.onPageLeft()
        } else {
            (binding() as FragmentOnboardingNewBinding).viewPager.setCurrentItemWithSpeed(position, 0L)
        }
    }

    private fun navigateToPaywall() {
        NavigationHelper.navigate(
            findNavController(),
            NewOnboardingFragmentDirections.actionToPaywall(PaywallContext.ONBOADRING)
        )
    }

    private fun goBack() {
        viewModel.onBackClicked()
    }

    private fun submitCurrentPage() {
        // The page at the pager's current index decides what Next does and must implement
        // OnboardingPage.
        val f = adapter.fragments().get((binding() as FragmentOnboardingNewBinding).viewPager.currentItem)
        (f as OnboardingPage).onNextClicked()
    }

    private fun onPageSelected(selectedFragment: OnboardingPage) {
        selectedFragment.onShown()
        updateDots(selectedFragment)
        updateNextButton(selectedFragment)
        updateBackButton(selectedFragment)
    }

    private fun updateBackButton(item: OnboardingPage) {
        when (item.isBackVisible()) {
            true -> (binding() as FragmentOnboardingNewBinding).backImageView.show(anim = true)
            false -> (binding() as FragmentOnboardingNewBinding).backImageView.hide(anim = true)
        }
    }

    private fun updateDots(item: OnboardingPage) {
        val showDots = item.dotPosition() != null
        // Show or hide runs only when visibility actually changes, so moving between two pages
        // that both have dots does not re-animate.
        if (showDots != (binding() as FragmentOnboardingNewBinding).dotsIndicator.isVisible) {
            when (showDots) {
                true -> (binding() as FragmentOnboardingNewBinding).dotsIndicator.show(anim = true)
                false -> (binding() as FragmentOnboardingNewBinding).dotsIndicator.hide(anim = true)
            }
        }
        // A null dot position hides the indicator and leaves its last selection unchanged.
        item.dotPosition()?.let {
            (binding() as FragmentOnboardingNewBinding).dotsIndicator.setDotSelection(it)
        }
    }

    private fun updateNextButton(item: OnboardingPage) {
        // A null text hides the button, and assigning it afterwards clears the old label.
        when (item.nextButtonText() != null) {
            true -> (binding() as FragmentOnboardingNewBinding).nextTextView.show(anim = true)
            false -> (binding() as FragmentOnboardingNewBinding).nextTextView.hide(anim = true)
        }
        (binding() as FragmentOnboardingNewBinding).nextTextView.text = item.nextButtonText()
    }

    private fun showSkipDialog() {
        DialogHelper.showAlert(
            context = requireContext(),
            title = getString(R.string.skip_the_test),
            positiveText = getString(R.string.yes),
            negativeText = getString(R.string.no),
            positiveAction = { viewModel.onSkipConfirmed() }
        )
    }

    private fun updateState(state: NewOnboardingState) {
        when {
            // Paywall wins if both flags are set; navigation states skip all view updates below.
            state.shouldOpenPaywall() -> navigateToPaywall()
            state.shouldOpenNextScreen() -> navigateToNextScreen()
            else -> {
                (binding() as FragmentOnboardingNewBinding).nextTextView.isEnabled = state.isNextEnabled()
                (binding() as FragmentOnboardingNewBinding).debugImageView.isVisible = state.isDebugVisible()
                if (callbackRegistered) {
                    // A repeated position only refreshes the enabled and debug flags; for example,
                    // states at 3 then 3 scroll once.
                    if (currentPosition != state.position()) {
                        currentPosition = state.position()
                        scrollToPage(state.position(), true)
                    }
                } else {
                    // setupPager records this position itself, so the first state is not also
                    // animated to.
                    setupPager(state.position())
                }
            }
        }
    }

    private fun navigateToNextScreen() {
        NavigationHelper.navigate(
            findNavController(),
            NewOnboardingFragmentDirections.actionToNext()
        )
    }

    private fun setupPager(selectedPosition: Int) {
        val pager = (binding() as FragmentOnboardingNewBinding).viewPager

        // Registered once per view; a second registration would run onPageSelected twice for every
        // change.
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                this@NewOnboardingFragment.onPageSelected(adapter.fragments().get(position) as OnboardingPage)
            }
        })

        currentPosition = selectedPosition

        // Posted so the jump happens after the pager has been attached and laid out; the zero
        // duration makes it an immediate move that never triggers onPageLeft.
        pager.post {
            scrollToPage(selectedPosition, false)
            pager.show(anim = true)
        }

        // Set right away, before the posted jump runs, so a state arriving in between takes the
        // scroll path instead of registering again.
        callbackRegistered = true
    }
}
