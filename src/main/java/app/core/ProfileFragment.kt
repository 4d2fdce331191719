package app.core

import com.cleverapps.english.R
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/** The onboarding pager's page after the level page: the level chosen there, shown again when it changes. */
@AndroidEntryPoint(OnboardingPageBase::class)
class ProfileFragment : Hilt_ProfileFragment(), RefreshablePage {

    @Inject
    lateinit var languageLevelStorage: LanguageLevelStorage

    override val text: String
        get() = getString(R.string.onboarding_profile_level,
            LanguageLevelLabels.getLevelTitle(resources, languageLevelStorage.getSelectedLanguageLevels().first()))

    override val imageResId = R.drawable.image_onboarding_profile

    override fun refreshContent() {
        if (view != null) binding.textTextView.text = text
    }
}
