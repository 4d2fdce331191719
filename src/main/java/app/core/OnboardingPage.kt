package app.core

/** A page of an onboarding pager, as the pager's host asks it (defaults: a plain page). */
interface OnboardingPage {
    /** The page came on screen. */
    fun onShown() {}

    /** The pager moved on past this page. */
    fun onPageLeft() {}

    /** The host's next button was tapped on this page. */
    fun onNextClicked() {}

    fun isBackVisible(): Boolean = true

    /** Selected dot of the page indicator; null hides the dots. */
    fun dotPosition(): Int? = null

    /** Label of the next button; null hides it. */
    fun nextButtonText(): String? = null
}
