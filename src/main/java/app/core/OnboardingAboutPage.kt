/*
 * Onboarding page whose text is read from resources on first access and whose image is fixed.
 */
package app.core

import com.cleverapps.english.R

class OnboardingAboutPage : OnboardingPageBase() {
    override val text: String by lazy {
        getString(R.string.onboarding_about_3_text)
    }
    override val imageResId = R.drawable.image_onboarding_info_4
}
