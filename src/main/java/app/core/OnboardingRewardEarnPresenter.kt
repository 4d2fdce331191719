package app.core

import javax.inject.Inject

/** The onboarding reward page: shows the cashback balance just earned. */
class OnboardingRewardEarnPresenter @Inject constructor(
    private val rewardManager: RewardManager,
) : BasePresenter<OnboardingRewardEarnView>() {

    override fun attachView(view: OnboardingRewardEarnView) {
        super.attachView(view)
        view.showBalance(rewardManager.fullRewardData.balance)
    }
}
