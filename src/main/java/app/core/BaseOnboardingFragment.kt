package app.core

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import com.daldano.databinding.FragmentOnboardingRewardEarnBinding

/**
 * Base of the onboarding reward page: the earned balance over a coloured background, an optional
 * image and subtitle, and one continue button, which opens the cashback info. Subclasses give the
 * colours, texts and presenter.
 */
abstract class BaseOnboardingFragment<V : OnboardingRewardEarnView, P : MvpPresenter<V>> :
    BindingFragment<FragmentOnboardingRewardEarnBinding>(FragmentOnboardingRewardEarnBinding::inflate),
    MvpView<V>, OnboardingRewardEarnView {

    abstract val backgroundColor: Int

    /** Image above the balance; -1 for none. */
    abstract val unspecifiedValue: Int

    /** Subtitle under the balance; blank for none. */
    abstract val separatorFirst: String

    abstract val buttonTextColor: Int

    /** Text of the continue button; blank for the default "Continue". */
    abstract val separatorSecond: String

    abstract fun getPresenter(): P

    private val screenPresenter by lazy { getPresenter() }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding) {
            root.setBackgroundColor(backgroundColor)
            imageView.isVisible = unspecifiedValue != -1
            if (unspecifiedValue != -1) imageView.setImageResource(unspecifiedValue)
            subtitleTextView.text = separatorFirst
            continueButton.text = separatorSecond.ifBlank { getString(com.cleverapps.english.R.string.continue_android) }
            continueButton.setTextColor(buttonTextColor)
            continueButton.setDebouncedClickListener { openCashbackInfo() }
        }
        screenPresenter.attachView(mvpView())
    }

    override fun onDestroyView() {
        screenPresenter.detachView(mvpView())
        super.onDestroyView()
    }

    override fun showBalance(balance: Float) {
        binding.balanceTextView.text = TextFormatter.formatBalance(balance)
    }
}
