package app.core

import com.cleverapps.english.R

/** The onboarding pager's third page: how the trainings bring words back. */
class StatisticsFragment : OnboardingPageBase() {
    override val text: String get() = getString(R.string.onboarding_about_2_text)
    override val imageResId = R.drawable.image_onboarding_info_3
}
