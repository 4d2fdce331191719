package app.core

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import com.daldano.databinding.FragmentOnboardingRewardEarnBinding

/**
 * Base of the reward-earned screen after a training: the cashback balance over the screen's
 * background, an optional image and subtitle, and one continue button, handed to the presenter.
 * The subclass gives the looks (RewardEarnView) and the presenter.
 */
abstract class RewardEarnScreen<V : RewardEarnView, P : RewardEarnPresenter> :
    BindingFragment<FragmentOnboardingRewardEarnBinding>(FragmentOnboardingRewardEarnBinding::inflate),
    MvpView<V>, RewardEarnView {

    val presenter: P by lazy { createPresenter() }

    abstract fun createPresenter(): P

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding) {
            root.setBackgroundResource(getBackgroundRes())
            imageView.isVisible = getPlaceholderRes() != -1
            if (getPlaceholderRes() != -1) imageView.setImageResource(getPlaceholderRes())
            subtitleTextView.text = getSubtitle()
            continueButton.text = getContinueButtonText()
            continueButton.setTextColor(getButtonTextColor())
            continueButton.setDebouncedClickListener { presenter.onContinueClicked() }
        }
        presenter.attachView(mvpView())
    }

    override fun onDestroyView() {
        presenter.detachView(mvpView())
        super.onDestroyView()
    }

    override fun showBalance(balance: Float) {
        binding.balanceTextView.text = TextFormatter.formatBalance(balance)
    }
}
