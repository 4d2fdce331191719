/*
 * Shows a yes/no/close prompt and routes each button: close navigates back directly, while yes and
 * no are handed to the presenter as confirm and dismiss. The presenter comes from an injected
 * provider. As a ProgressView2, the fragment answers showProgress and openWordsInSentencesIntro
 * with navigation. The arguments this fragment received are passed on unchanged to the intro
 * screen.
 */
package com.daldano.presentation.trainings.intermediates.words_in_senteces_intermediate

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.core.MvpFragment
import app.core.FeedbackPresenter2
import app.core.PresenterProvider
import app.core.ProgressView2
import app.core.WordsInSentencesIntroFragmentArgs as WordsInSentencesArgs
import app.core.navigateTo
import app.core.setDebouncedClickListener
import com.daldano.databinding.FragmentWordsInSentencesIntermediateBinding
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint(MvpFragment::class)
class WordsInSentencesIntermediateFragment : Hilt_WordsInSentencesIntermediateFragment<FragmentWordsInSentencesIntermediateBinding, ProgressView2, FeedbackPresenter2>(
    FragmentWordsInSentencesIntermediateBinding::inflate
), ProgressView2 {

    /**
     * Resolved lazily on first access, which happens in openWordsInSentencesIntro.
     */
    private val args by navArgs<WordsInSentencesArgs>()

    @Inject
    lateinit var wordsInSentencesIntermediatePresenter: PresenterProvider<FeedbackPresenter2>

    override fun createPresenter() = wordsInSentencesIntermediatePresenter.get()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(binding) {
            // Close bypasses the presenter and pops back the same way showProgress does.
            closeImageView.setDebouncedClickListener { showProgress() }
            noTextView.setDebouncedClickListener {
                presenter.dismiss()
            }
            yesTextView.setDebouncedClickListener {
                presenter.confirm()
            }
        }
    }

    override fun showProgress() {
        findNavController().navigateUp()
    }

    /**
     * Forwards the three received arguments unchanged, so the intro screen gets the same place,
     * topic id and count.
     */
    override fun openWordsInSentencesIntro() {
        findNavController().navigateTo(
            WordsInSentencesDirections.actionWordsInSentencesIntermediateFragmentToWordsInSentencesIntroFragment(
                args.placeStartedFrom, args.selectedTopicId, args.wordsTrainedCount
            )
        )
    }
}
