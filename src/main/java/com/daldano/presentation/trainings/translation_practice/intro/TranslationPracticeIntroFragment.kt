/*
 * Runs the intro screen of translation practice and serves as the view its presenter calls back.
 * It creates the presenter from the injected provider and asks it to load the topic named in the
 * navigation arguments. It then forwards swap and start taps to the presenter. The presenter
 * drives the screen through openDirection (language flags, optionally with an animated swap),
 * pulseSwapIcon, hideLoading, fadeToLoading and openTraining, and the last of these moves on to
 * the training screen with the same topic id and start place.
 */
package com.daldano.presentation.trainings.translation_practice.intro

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.core.BaseBindingFragment
import app.core.DelayedExecutor
import app.core.DialogHelper
import app.core.LanguageSwapAnimator
import app.core.PresenterProvider
import app.core.ScreenTheme
import app.core.TranslationPracticeIntroFragmentArgs
import app.core.TranslationPracticeIntroPresenter
import app.core.TranslationPracticeView
import app.core.fadeOut
import app.core.popOut
import app.core.navigateSafe
import app.core.setDebouncedClickListener
import com.daldano.databinding.FragmentTranslationPracticeIntroBinding
import com.daldano.domain.TranslationPracticeDirection
import java.util.Locale
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint(BaseBindingFragment::class)
class TranslationPracticeIntroFragment :
    Hilt_TranslationPracticeIntroFragment<FragmentTranslationPracticeIntroBinding, TranslationPracticeView, TranslationPracticeIntroPresenter>(
        FragmentTranslationPracticeIntroBinding::inflate
    ),
    TranslationPracticeView {

    @Inject
    lateinit var translationPracticeIntroPresenter: PresenterProvider<TranslationPracticeIntroPresenter>

    /**
     * Built once per fragment, so each read of uiSettings returns this same theme object.
     */
    private val screenTheme = ScreenTheme.defaultTheme()

    override fun createPresenter(): TranslationPracticeIntroPresenter = translationPracticeIntroPresenter.get()

    override val uiSettings: ScreenTheme get() = screenTheme

    private val args: TranslationPracticeIntroFragmentArgs by navArgs()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called from onCreate rather than onViewCreated, so rebuilding the view (for example on
        // return from the back stack) does not load the topic again.
        presenter.loadTopic(args.selectedTopicId)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(binding) {
            // close only navigates up, as it does when the presenter fails to load.
            closeImageView.setDebouncedClickListener { close() }
            // The screen reacts to these taps only through the presenter's callbacks, such as
            // openDirection after a swap or fadeToLoading and openTraining after start.
            swapLanguagesImageView.setDebouncedClickListener { presenter.swapLanguages() }
            startTextView.setDebouncedClickListener { presenter.startTraining() }
        }
    }

    override fun pulseSwapIcon() {
        LanguageSwapAnimator.swapPulse(binding.swapLanguagesImageView).start()
    }

    override fun hideLoading() {
        // Only the swap icon's scale is put back to 1; the loading views shown by fadeToLoading
        // are left as they are.
        with(binding.swapLanguagesImageView) { scaleX = 1f; scaleY = 1f }
    }

    override fun openDirection(
        translationPracticeDirection: TranslationPracticeDirection,
        from: String,
        to: String,
        swapAnimation: Boolean
    ) {
        with(binding) {
            when (translationPracticeDirection) {
                TranslationPracticeDirection.FROM_ENG_TO_NATIVE -> subTitleTextView.text = ""
                TranslationPracticeDirection.FROM_NATIVE_TO_ENG -> subTitleTextView.text = ""
                else -> Unit
            }
            // With the animation, the flag images change 200 ms after the switch animation starts,
            // so the new flags appear while it runs. Without it, both flags change at once.
            if (swapAnimation) {
                LanguageSwapAnimator.switchAnimation(
                    fromLang = fromLanguageImageView,
                    toLang = toLanguageImageView
                ).start()
                DelayedExecutor.runDelayed(this, 200L) {
                    fromLanguageImageView.setImageDrawable(loadFlagDrawable(from))
                    toLanguageImageView.setImageDrawable(loadFlagDrawable(to))
                }
            } else {
                fromLanguageImageView.setImageDrawable(loadFlagDrawable(from))
                toLanguageImageView.setImageDrawable(loadFlagDrawable(to))
            }
        }
    }

    override fun close() {
        findNavController().navigateUp()
    }

    override fun openTraining() {
        // The training screen receives exactly the placeStartedFrom and selectedTopicId this
        // screen was opened with.
        findNavController().navigateSafe(
            TranslationPracticeIntroFragmentDirections.createAction(
                placeStartedFrom = args.placeStartedFrom,
                selectedTopicId = args.selectedTopicId
            )
        )
    }

    override fun fadeToLoading() {
        with(binding) {
            // Swap and start are disabled before the fade, so taps during loading cannot start a
            // second swap or training. Close stays enabled.
            swapLanguagesImageView.isEnabled = false
            startTextView.isEnabled = false

            titleTextView.fadeOut()
            subTitleTextView.fadeOut()
            swapLanguagesImageView.fadeOut()
            fromLanguageImageView.fadeOut()
            toLanguageImageView.fadeOut()
            startTextView.fadeOut()

            // The loading views are made visible before their pop-out animations start, so those
            // animations act on views that are showing.
            lottieAnimationView.isVisible = true
            loadingTextView.isVisible = true

            lottieAnimationView.popOut {}
            lottieAnimationView.playAnimation()
            loadingTextView.popOut {}
        }
    }

    // Flag drawables are named ic_flag_<language> with dashes replaced by underscores
    private fun loadFlagDrawable(language: String): Drawable =
        resources.getDrawable(
            resources.getIdentifier(
                "ic_flag_$language".replace("-", "_").lowercase(Locale.ENGLISH),
                "drawable",
                "com.cleverapps.english"
            )
        )
}
