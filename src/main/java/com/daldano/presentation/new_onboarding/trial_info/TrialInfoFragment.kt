/*
 * Shows the trial-info onboarding pages in a ViewPager2 that a view model drives. Each screen
 * state is mapped into page items, then the pager moves to the state's page index. Page selections
 * are reported back to the view model. Swiping is off, so pages change only through the continue
 * button, the back icon and the system back press, which all call the view model. A navigation
 * event either opens the trial screen with the event's source or finishes the activity.
 */
package com.daldano.presentation.new_onboarding.trial_info

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.viewpager2.widget.ViewPager2
import com.daldano.presentation.new_onboarding.trial_info.TrialInfoState.NavigationEvent
import com.cleverapps.english.R
import javax.inject.Inject
import app.core.StyledBindingFragment
import app.core.fadeIn
import app.core.DelegateAdapter
import com.daldano.databinding.FragmentTrialInfoBinding
import app.core.MarkupSpanner
import androidx.transition.Scene
import app.core.TrialInfoPageDelegate
import app.core.TrialInfoPageMapper
import app.core.addOnBackPressedCallback
import app.core.getTransitionScene
import dagger.hilt.android.AndroidEntryPoint
import app.core.hide
import app.core.navigateSafely
import app.core.show
import app.core.setCurrentItemWithSpeed

@AndroidEntryPoint(StyledBindingFragment::class)
class TrialInfoFragment : Hilt_TrialInfoFragment<FragmentTrialInfoBinding>(FragmentTrialInfoBinding::inflate) {

    @Inject
    lateinit var textDecorator: MarkupSpanner

    /**
     * One value sets both the animated page scroll and the pager fade-in in scrollToPage.
     */
    private val pageAnimationDuration = 600L

    private val viewModel by viewModels<TrialInfoViewModel>()
    override val statusBarColor: Int? get() = R.color.me_background

    /**
     * Lazy and owned by the fragment rather than the view, so one adapter is reused whenever the
     * view is recreated.
     */
    private val adapter by lazy {
        DelegateAdapter().apply {
            addDelegate(TrialInfoPageDelegate())
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.viewPager.adapter = adapter
        // With swiping off, the pager moves only when updateState scrolls it to the state's page
        // index.
        binding.viewPager.isUserInputEnabled = false
        binding.viewPager.registerOnPageChangeCallback(PageChangeCallback(binding))
        binding.continueButton.setOnClickListener { viewModel.onContinueClick() }
        binding.backImageView.setOnClickListener { viewModel.onBackClick() }
        // The system back press goes to the same view model handler as the back icon.
        addOnBackPressedCallback { viewModel.onBackClick() }

        viewModel.screenState.observe(viewLifecycleOwner, ::updateState)
        viewModel.navigationEvent.observe(viewLifecycleOwner, ::onNavigationEvent)
    }

    private fun onNavigationEvent(event: NavigationEvent) {
        when (event) {
            is NavigationEvent.Navigate -> {
                val direction = TrialInfoFragmentDirections.actionInfoGraphToTrialFragment(event.source)
                findNavController().navigateSafely(direction)
            }

            NavigationEvent.Finish -> requireActivity().finish()
        }
    }

    fun updateState(state: TrialInfoState) {
        // This must be read before setItems, because afterwards the count is no longer zero and
        // the first fill could not be told apart.
        val wasEmpty = adapter.itemCount == 0
        // Scrolling waits for the callback, so the target page exists in the adapter before the
        // pager moves to it.
        adapter.setItems(TrialInfoPageMapper.getFragmentsData(state, requireContext(), textDecorator)) {
            scrollToPage(wasEmpty, state)
        }
        updateBackButton(state)
    }

    private fun updateBackButton(state: TrialInfoState) {
        // The back icon shows on every page but the first: pageIndex 0 hides it, and 1 shows it.
        if (state.pageIndex == 0) {
            binding.backImageView.hide(force = true)
        } else {
            binding.backImageView.show(force = true)
        }
    }

    private inner class PageChangeCallback(
        private val pageBinding: FragmentTrialInfoBinding
    ) : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            // On each selection, the scene attached to the pager is entered, if there is one.
            pageBinding.viewPager.getTransitionScene<Scene>()?.enter()
            viewModel.onPageScrolled(position)
        }
    }

    private fun scrollToPage(wasEmpty: Boolean, state: TrialInfoState) {
        // On the first fill the pager jumps straight to the page; later changes scroll to it
        if (wasEmpty) {
            binding.viewPager.currentItem = state.pageIndex
        } else {
            binding.viewPager.setCurrentItemWithSpeed(state.pageIndex, pageAnimationDuration)
        }
        binding.viewPager.fadeIn(pageAnimationDuration)
    }
}
