/*
 * Shows the intro screen for the words-in-sentences training and relays its navigation arguments.
 * The presenter comes from an injected provider. Once the activity is created, the fragment passes
 * the start place and topic id to it. The fragment also serves as the TrainingResultListener,
 * whose callbacks move the user on. openTraining goes to the training screen with the received ids
 * plus the other three arguments. onReset, called from the close button and from the
 * connection-error dialog that finish shows, leaves the screen.
 */
package com.daldano.presentation.trainings.words_in_sentences.intro

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.core.BaseMvpFragment
import app.core.DialogHelper
import app.core.PresenterProvider
import app.core.ScreenTheme
import app.core.TrainingResultListener
import app.core.WordsInSentencesIntroFragmentArgs
import app.core.WordsInSentencesIntroPresenter
import app.core.navigateSafe
import app.core.setDebouncedClickListener
import com.daldano.databinding.FragmentWordsInSentencesLoadingBinding
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint(BaseMvpFragment::class)
class WordsInSentencesIntroFragment :
    Hilt_WordsInSentencesIntroFragment<FragmentWordsInSentencesLoadingBinding, TrainingResultListener, WordsInSentencesIntroPresenter>(
        FragmentWordsInSentencesLoadingBinding::inflate
    ),
    TrainingResultListener {

    override val uiSettings = ScreenTheme.defaultTheme()

    @Inject
    lateinit var wordsInSentencesIntroPresenter: PresenterProvider<WordsInSentencesIntroPresenter>

    /**
     * The arguments are read from this fragment's arguments Bundle on first access, so they are
     * available only after the fragment has them.
     */
    private val args by navArgs<WordsInSentencesIntroFragmentArgs>()

    /**
     * The injected provider must already be set when this runs. Each call asks the provider for a
     * presenter.
     */
    override fun createPresenter(): WordsInSentencesIntroPresenter =
        wordsInSentencesIntroPresenter.get()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.closeImageView.setDebouncedClickListener {
            onReset()
        }
    }

    /**
     * Hands the start place and topic id from this screen's nav arguments to the presenter; the
     * same arguments are forwarded unchanged in openTraining.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        presenter.setPlaceStartedFrom(args.placeStartedFrom)
        presenter.setSelectedTopicId(args.selectedTopicId)
    }

    override fun openTraining(wordIds: List<Long>) {
        // The list is turned into a LongArray because the action stores an array. Start place,
        // topic id and trained count pass through from this screen's own arguments.
        findNavController().navigateSafe(
            WordsInSentencesIntroDirections.builder(
                wordIds = wordIds.toLongArray(),
                placeStartedFrom = args.placeStartedFrom,
                selectedTopicId = args.selectedTopicId,
                wordsTrainedCount = args.wordsTrainedCount
            )
        )
    }

    override fun finish() {
        // The dialog's callback goes through onReset, so dismissing the error takes the user back
        // off this screen.
        DialogHelper.showConnectionError(requireContext()) {
            onReset()
        }
    }

    override fun onReset() {
        // Pops this screen off the back stack and returns to the previous destination.
        findNavController().popBackStack()
    }
}
