/*
 * Shows the translation practice result screen and turns its three taps into presenter calls or
 * navigation. Hilt injects a presenter provider, and createPresenter pulls the presenter from it.
 * The binding comes from the inflate function passed to the base class. navigateToIntro and
 * closeScreen are view methods the presenter can call, and the close icon calls closeScreen
 * directly. Both act on the fragment's NavController.
 */
package com.daldano.presentation.trainings.intermediates.translation_practice_result

import android.os.Bundle
import android.view.View
import app.core.MvpFragment
import androidx.navigation.NavArgsLazy
import app.core.NavigationHelper
import app.core.PresenterProvider
import app.core.TranslationPracticeIntroFragmentArgs
import app.core.TranslationPracticeResultPresenter
import app.core.TranslationPracticeResultView
import androidx.navigation.fragment.findNavController
import app.core.setDebouncedClickListener
import com.daldano.databinding.FragmentTranslationPracticeResultBinding
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint(MvpFragment::class)
class TranslationPracticeResultFragment :
    Hilt_TranslationPracticeResultFragment<FragmentTranslationPracticeResultBinding, TranslationPracticeResultView, TranslationPracticeResultPresenter>(
        InflateBindingFunction
    ),
    TranslationPracticeResultView {

    @Inject
    lateinit var translationPracticeResultPresenter: PresenterProvider<TranslationPracticeResultPresenter>

    /**
     * Arguments are parsed lazily on first read. A missing argument Bundle therefore fails only
     * when navigateToIntro runs, with an IllegalStateException naming the fragment.
     */
    val navArgs by NavArgsLazy(TranslationPracticeIntroFragmentArgs::class) {
        arguments ?: throw IllegalStateException("Fragment $this has null arguments")
    }

    override fun createPresenter(): TranslationPracticeResultPresenter {
        return translationPracticeResultPresenter.get()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding) {
            closeImageView.setDebouncedClickListener { closeScreen() }
            noTextView.setDebouncedClickListener { presenter.onNoClicked() }
            yesTextView.setDebouncedClickListener { presenter.onYesClicked() }
        }
    }

    override fun navigateToIntro() {
        // Forwards the same starting place and topic id this screen received, so the intro screen
        // opens for the same topic.
        NavigationHelper.navigate(
                findNavController(),
                TranslationPracticeResultFragmentDirections.actionToTranslationPracticeIntro(
                    placeStartedFrom = navArgs.placeStartedFrom,
                    selectedTopicId = navArgs.selectedTopicId
                )
            )
    }

    override fun closeScreen() {
        findNavController().popBackStack()
    }
}
