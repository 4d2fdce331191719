/*
 * Hosts the onboarding survey in a ViewPager2 whose pages change only from code. Clicks go to a
 * SurveyPresenter, and the fragment carries out the SurveyView calls that come back. Page content
 * is built by SurveyItemsMapper: showSurveyProgress fills the whole adapter, while updateProgress
 * rebinds only the page on screen. The next button's action depends on the current page index
 * until showFinalStep replaces its listener. Leaving the screen goes through
 * SurveyFragmentDirections.
 */
package com.daldano.presentation.onboarding.pages.survey

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.core.BaseFragment
import androidx.core.content.ContextCompat
import app.core.DialogHelper
import app.core.OnboardingSurveyViewHolder
import app.core.PresenterProvider
import app.core.ScreenTheme
import app.core.SurveyAdapter
import app.core.hideTab
import androidx.navigation.fragment.findNavController
import app.core.navigateTo
import app.core.setCurrentItemWithSpeed
import app.core.setDebouncedClickListener
import app.core.setTextColorFromRes
import com.daldano.databinding.FragmentSurveyBinding
import com.daldano.presentation.onboarding.pages.paywall_challenge.PaywallContext
import com.cleverapps.english.R
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint(BaseFragment::class)
class SurveyFragment : Hilt_SurveyFragment<FragmentSurveyBinding, SurveyView, SurveyPresenter>(FragmentSurveyBinding::inflate),
    SurveyView {

    @Inject
    lateinit var surveyPresenter: PresenterProvider<SurveyPresenter>

    private val transitionHolder = ScreenTheme.defaultTheme()

    /**
     * Lazy, so the bound reference reads presenter on first use inside setupPager rather than
     * while the fragment object is being built.
     */
    private val pagerAdapter by lazy {
        SurveyAdapter(presenter::onAnswerSelected)
    }

    override val uiSettings get() = transitionHolder
    /**
     * Returns the hosting activity, so a call made while the fragment is not attached throws
     * instead of returning null.
     */
    override fun getContext(): Context = requireActivity()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupPager()
        binding.nextButton.setDebouncedClickListener { goToNextPage() }
        binding.skipSurveyTextView.setDebouncedClickListener { presenter.onSkipSurvey() }
        binding.closeImageView.setDebouncedClickListener { presenter.onBackClicked() }
        binding.debugToPaywallTextView.isGone = true
        binding.debugToPaywallTextView.setDebouncedClickListener { presenter.onContinueClicked() }
    }

    override fun createPresenter(): SurveyPresenter {
        return surveyPresenter.get()
    }

    private fun setupPager() {
        binding.surveyViewPager.adapter = pagerAdapter
        // Swiping is turned off, so pages move only through showNextPage and showLastPage.
        binding.surveyViewPager.isUserInputEnabled = false
    }

    override fun setNextButtonEnabled(isEnabled: Boolean) {
        binding.nextButton.apply {
            this.isEnabled = isEnabled
            // Top and bottom padding are saved first because setting a background can replace the
            // view's padding with the drawable's own padding. They are put back below, with zero
            // start and end padding.
            val paddingTop = paddingTop
            val paddingBottom = paddingBottom
            setBackgroundResource(if (isEnabled) {
                R.drawable.background_round_button
            } else {
                R.drawable.rounded_corners_button_stroke_white_16_2
            })
            // A null tint keeps the enabled drawable's own colors, while the disabled state tints
            // the stroke drawable.
            backgroundTintList = if (isEnabled) {
                null
            } else {
                ContextCompat.getColorStateList(requireContext(), R.color.button_disabled_stroke)
            }
            setTextColorFromRes(if (isEnabled) R.color.me_text_inverse else R.color.me_text_tertiary)
            setPaddingRelative(0, paddingTop, 0, paddingBottom)
        }
    }

    private fun goToNextPage() {
        // Branches are checked in order. With five pages, index 0 calls onNextQuestion, index 3
        // calls onFinish, and indices 1 and 2 call onNextIfAnswered. With only two pages, index 0
        // still takes the first branch.
        when (binding.surveyViewPager.currentItem) {
            0 -> presenter.onNextQuestion()
            pagerAdapter.itemCount - 2 -> presenter.onFinish()
            else -> presenter.onNextIfAnswered()
        }
    }

    override fun setupIndicator() {
        // Each tab view is made unclickable, so the indicator only shows the position. The first
        // and last tabs are then hidden, leaving dots only for the pages between them, and the
        // next button starts disabled.
        TabLayoutMediator(binding.indicator, binding.surveyViewPager) { tab, _ ->
            disableTabClick(tab)
        }.attach()
        binding.indicator.hideTab(pagerAdapter.itemCount - 1)
        binding.indicator.hideTab(0)
        binding.skipSurveyTextView.isInvisible = true
        binding.closeImageView.isVisible = true
        setNextButtonEnabled(false)
    }

    private fun disableTabClick(tab: TabLayout.Tab) {
        tab.view.isClickable = false
    }

    override fun showNextPage() {
        binding.surveyViewPager.setCurrentItemWithSpeed(binding.surveyViewPager.currentItem + 1)
    }

    override fun showLastPage() {
        // Jumps straight to the last index without smooth scrolling, then switches the controls
        // into the final-step state.
        binding.surveyViewPager.setCurrentItem(pagerAdapter.itemCount - 1, false)
        showFinalStep()
    }

    override fun showFinalStep() {
        binding.indicator.isInvisible = true
        binding.skipSurveyTextView.isInvisible = true
        binding.nextButton.text = getString(R.string.survey_start_learning)
        binding.closeImageView.isInvisible = true
        // Replacing the listener means later taps call onSkipClicked and no longer go through
        // goToNextPage.
        binding.nextButton.setDebouncedClickListener { presenter.onSkipClicked() }
        setNextButtonEnabled(true)
    }

    override fun showSurveyProgress(surveyProgress: List<SurveyPresenter.SurveyProgress>) {
        // Rebuilds every page from the full progress list. The adapter's item count, which
        // goToNextPage and setupIndicator depend on, comes from this list.
        pagerAdapter.setItems(SurveyItemsMapper.buildItems(resources, surveyProgress))
    }

    override fun updateProgress(surveyProgress: SurveyPresenter.SurveyProgress) {
        // ViewPager2 keeps its pages in an inner RecyclerView at child index 0
        val recyclerView = binding.surveyViewPager.getChildAt(0) as RecyclerView
        // Only the holder at the current position is rebound. If that holder is not laid out, or
        // is not an OnboardingSurveyViewHolder, the update is dropped silently.
        val viewHolder = recyclerView.findViewHolderForAdapterPosition(binding.surveyViewPager.currentItem)
        (viewHolder as? OnboardingSurveyViewHolder)?.bindItem(
            SurveyItemsMapper.createQuestionItem(resources, surveyProgress)
        )
    }

    override fun showSkipSurveyDialog() {
        // Choosing skip calls onSkipSurvey, the same call the skip text view makes directly.
        DialogHelper.showAlert(
            requireContext(),
            getString(R.string.skip_survey_alert),
            getString(R.string.skip_survey_alert_description),
            getString(R.string.skip),
            presenter::onSkipSurvey,
            negativeText = getString(R.string.cancel)
        )
    }

    override fun navigateToTrialReminder() {
        findNavController().navigateTo(
            SurveyFragmentDirections.toTrialReminderFragment(PaywallContext.ONBOADRING)
        )
    }

    override fun navigateToTraining() {
        findNavController().navigateTo(SurveyFragmentDirections.toTrainingFragment())
    }

    companion object
}
