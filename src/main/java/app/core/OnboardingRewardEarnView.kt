package app.core

/** The onboarding reward page (OnboardingRewardEarnFragment). */
interface OnboardingRewardEarnView {
    fun showBalance(balance: Float)

    fun openCashbackInfo()
}
