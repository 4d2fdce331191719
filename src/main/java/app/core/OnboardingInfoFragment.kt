package app.core

import com.cleverapps.english.R

class OnboardingInfoFragment : OnboardingPageBase() {

    /**
     * Resolved on first read of text, since getString needs the fragment attached to a context.
     */
    private val titleLazy = lazy {
        getString(R.string.onboarding_about_0_text)
    }

    override val imageResId = R.drawable.image_onboarding_info_1

    override val text: String by titleLazy
}
