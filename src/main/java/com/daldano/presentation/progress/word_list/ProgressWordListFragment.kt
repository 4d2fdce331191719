/*
 * Shows one of three progress word lists, chosen by the selectedWordList navigation argument, and
 * wires it to a WordListPresenter taken from the injected provider. onViewCreated attaches the
 * adapter and sets up the toolbar and train button, and onActivityCreated then asks the presenter
 * to load the chosen list. The presenter answers through the WordListView callbacks: it pushes
 * items into showWords or asks for one of two navigations to training screens. A back tap and
 * showEmptyState both just pop this screen.
 */
package com.daldano.presentation.progress.word_list

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.daldano.databinding.FragmentProgressWordListBinding
import com.daldano.domain.analytics.TrainingTaskPlace
import com.daldano.presentation.trainings.intermediates.repetition_intermediate.RepetitionIntermediateType
import com.cleverapps.english.R
import app.core.MvpFragment
import app.core.PresenterProvider
import app.core.ProgressWordListFragmentArgs
import app.core.ScreenTheme
import app.core.SoundItem
import app.core.WordListPresenter
import app.core.WordListView
import app.core.WordsAdapterDelegate
import app.core.hideKeyboard
import app.core.navigateTo
import app.core.setDebouncedClickListener
import javax.inject.Inject

@dagger.hilt.android.AndroidEntryPoint(MvpFragment::class)
class ProgressWordListFragment :
    Hilt_ProgressWordListFragment<FragmentProgressWordListBinding, WordListView, WordListPresenter>(FragmentProgressWordListBinding::inflate),
    WordListView {

    /**
     * createPresenter pulls the presenter from this provider instead of the fragment holding an
     * injected presenter instance directly.
     */
    @Inject
    lateinit var wordListPresenter: PresenterProvider<WordListPresenter>

    override val uiSettings: ScreenTheme = ScreenTheme.defaultTheme()

    val args by navArgs<ProgressWordListFragmentArgs>()

    /**
     * Lazy, so the presenter is first read when onViewCreated attaches the adapter. Word taps are
     * forwarded to playWordSpeech and onWordSelected.
     */
    val adapter by lazy {
        WordsAdapterDelegate(presenter::playWordSpeech, presenter::onWordSelected)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding) {
            recyclerView.adapter = adapter
            searchToolbar.searchView.isVisible = false
            searchToolbar.searchImageView.isVisible = false
            // The back button goes through showEmptyState, so a back tap and an empty list
            // reported by the presenter end the same way, by navigating up.
            searchToolbar.backButton.setDebouncedClickListener { showEmptyState() }
            // The fragment does not decide where a train tap leads; it leaves that to the
            // presenter and only offers the two navigation callbacks below.
            trainTextView.setDebouncedClickListener { presenter.showCurrentWordList() }
            searchToolbar.titleTextView.text = toolbarTitle
            // DIFFICULT shows the train button and REPEATING the repeat button. For KNOWN the
            // label is still set but stays hidden.
            trainTextView.text = getString(if (args.selectedWordList == WordListType.DIFFICULT) R.string.train_words else R.string.word_repeat)
            trainTextView.isVisible = args.selectedWordList == WordListType.DIFFICULT || args.selectedWordList == WordListType.REPEATING
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // This runs after onViewCreated, so the adapter is already attached to the RecyclerView
        // before the presenter is asked to load the list.
        presenter.changeWordList(args.selectedWordList)
    }

    override fun createPresenter(): WordListPresenter = wordListPresenter.get()

    /**
     * Replaces all adapter items; only when scrollToTop is true does the list jump back to the
     * first row, otherwise the current scroll position is kept.
     */
    override fun showWords(words: List<SoundItem>, scrollToTop: Boolean) {
        adapter.setItems(words)
        if (scrollToTop) {
            binding.recyclerView.scrollToPosition(0)
        }
    }

    override fun showEmptyState() {
        findNavController().navigateUp()
    }

    /**
     * Both navigation callbacks pass WantMorePlace and isProgressTraining = true; every other
     * argument keeps its default from WordListFragmentDirections.
     */
    override fun openAdditionalProblemTraining() {
        findNavController().navigateTo(
            WordListFragmentDirections.toAdditionalProblemTraining(
                TrainingTaskPlace.WantMorePlace,
                isProgressTraining = true
            )
        )
    }

    /**
     * Forwards the list type received from the presenter and always starts the repetition screen
     * at REPETITION_START.
     */
    override fun openRepetitionIntermediate(wordListType: WordListType) {
        findNavController().navigateTo(
            WordListFragmentDirections.toRepetitionIntermediate(
                TrainingTaskPlace.WantMorePlace,
                RepetitionIntermediateType.REPETITION_START,
                isProgressTraining = true,
                progressWordList = wordListType
            )
        )
    }

    /**
     * The when is an exhaustive expression over the enum, so adding a WordListType constant stops
     * compilation here until that constant gets a title.
     */
    val toolbarTitle
        get() = when (args.selectedWordList) {
            WordListType.KNOWN -> getString(R.string.already_know_words)
            WordListType.REPEATING -> getString(R.string.repeating_words)
            WordListType.DIFFICULT -> getString(R.string.difficult_words)
        }

    /**
     * Hides the soft keyboard before the stop is passed on, so it does not stay open after the
     * screen is left.
     */
    override fun onStop() {
        requireActivity().hideKeyboard()
        super.onStop()
    }
}
