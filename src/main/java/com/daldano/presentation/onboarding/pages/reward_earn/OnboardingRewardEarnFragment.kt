/*
 * Onboarding screen that shows earned rewards, built on the shared onboarding fragment base class
 * through Hilt. It fills in the theme values the base class asks for and gets its presenter from
 * an injected provider. When the presenter asks to open cashback info, it navigates using
 * RewardEarnNavigation.
 */
package com.daldano.presentation.onboarding.pages.reward_earn

import app.core.BaseOnboardingFragment
import app.core.OnboardingRewardEarnPresenter
import app.core.OnboardingRewardEarnView
import app.core.PresenterProvider
import app.core.navigateSafe
import com.cleverapps.english.R
import javax.inject.Inject
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.findNavController
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(BaseOnboardingFragment::class)
class OnboardingRewardEarnFragment :
    Hilt_OnboardingRewardEarnFragment<OnboardingRewardEarnView, OnboardingRewardEarnPresenter>(),
    OnboardingRewardEarnView {
    @Inject
    lateinit var onboardingRewardEarnPresenter: PresenterProvider<OnboardingRewardEarnPresenter>

    /**
     * The colors are lazy because requireContext only works once the fragment is attached; reading
     * them before that throws.
     */
    override val backgroundColor by lazy {
        ContextCompat.getColor(requireContext(), R.color.br_background_color_1)
    }
    /**
     * Both separators are a single space.
     */
    override val unspecifiedValue = -1
    override val separatorFirst by lazy { " " }
    override val buttonTextColor: Int by lazy {
        ContextCompat.getColor(requireContext(), R.color.br_button_test_text)
    }
    override val separatorSecond by lazy { " " }

    /**
     * A new presenter is taken from the provider on each call, so the scope of the instance
     * depends on that provider.
     */
    override fun getPresenter(): OnboardingRewardEarnPresenter = onboardingRewardEarnPresenter.get()

    override fun openCashbackInfo() {
        findNavController().navigateSafe(
            RewardEarnNavigation.toCashbackInfo()
        )
    }
}
