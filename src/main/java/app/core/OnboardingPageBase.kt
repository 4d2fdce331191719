package app.core

import android.os.Bundle
import android.view.View
import com.daldano.databinding.FragmentOnboardingInfoPageBinding

/** An info page of the onboarding pager (MainPagerAdapter): an image over a text. */
abstract class OnboardingPageBase :
    BindingFragment<FragmentOnboardingInfoPageBinding>(FragmentOnboardingInfoPageBinding::inflate) {

    abstract val text: String

    abstract val imageResId: Int

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.imageView.setImageResource(imageResId)
        binding.textTextView.text = text
    }
}
