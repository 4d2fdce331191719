package app.core

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.cleverapps.english.R
import com.daldano.databinding.FragmentNewOnboardingPageBinding
import com.daldano.presentation.new_onboarding.NewOnboardingViewModel
import com.daldano.presentation.new_onboarding.OnboardingScreen

/** The new onboarding's pages, one per [OnboardingScreen] in order. */
class NewOnboardingAdapter(host: Fragment) : FragmentStateAdapter(host) {

    private val pages = OnboardingScreen.values().map { NewOnboardingPage.newInstance(it) }

    fun fragments(): List<Fragment> = pages

    override fun createFragment(position: Int): Fragment = pages[position]

    override fun getItemCount() = pages.size
}

/**
 * One new onboarding page. Polls show the question dots (one dot per poll); next goes on through
 * the activity's [NewOnboardingViewModel].
 */
class NewOnboardingPage : BindingFragment<FragmentNewOnboardingPageBinding>(FragmentNewOnboardingPageBinding::inflate),
    OnboardingPage {

    private val viewModel: NewOnboardingViewModel by activityViewModels()

    private val screen get() = OnboardingScreen.valueOf(requireArguments().getString(KEY_SCREEN)!!)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.titleTextView.setText(
            when {
                screen == OnboardingScreen.PollStart -> R.string.answer_seven_short_questions
                screen == OnboardingScreen.CreateProgram -> R.string.preparation_of_the_training_program
                screen.name.startsWith("Split") -> R.string.onboard_survey_final_text
                else -> R.string.this_will_help_improve_quality_of_your_learning
            }
        )
    }

    override fun onNextClicked() = viewModel.onNextClicked()

    override fun isBackVisible() = screen.ordinal > 0

    override fun dotPosition(): Int? =
        OnboardingScreen.values().filter { it.name.matches(Regex("Poll\\d+")) }.indexOf(screen).takeIf { it >= 0 }

    override fun nextButtonText(): String = getString(R.string.next)

    companion object {
        private const val KEY_SCREEN = "screen"

        fun newInstance(screen: OnboardingScreen) = NewOnboardingPage().apply { arguments = bundleOf(KEY_SCREEN to screen.name) }
    }
}
