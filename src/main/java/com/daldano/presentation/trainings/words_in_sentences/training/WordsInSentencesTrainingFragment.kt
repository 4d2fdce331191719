/*
 * Runs the words-in-sentences training screen as the view side of a presenter: the presenter
 * pushes sentences, progress, keyboard words and page changes in through the view methods, and the
 * fragment sends answers, keyboard text and button presses back. Exercises sit in a ViewPager2
 * with swiping turned off, so pages change only through showExercise, and the current page is
 * reached by finding its view holder in the pager's inner RecyclerView. onCreate gives the
 * presenter the word ids and start place, and showWordsTrainedCount leaves the screen for a
 * destination chosen from that place.
 */
package com.daldano.presentation.trainings.words_in_sentences.training

import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.core.AiAnswerDialogFragment
import app.core.AppLogger
import app.core.BaseMvpFragment
import app.core.DialogHelper
import app.core.ExerciseAnswerListener
import app.core.ExerciseMapper
import app.core.SpacingItemDecoration
import app.core.PresenterProvider
import app.core.ScreenTheme
import app.core.SentenceBasedFragment
import app.core.ExerciseType2
import app.core.WordSentenceExercise
import app.core.WordsInSentencesAdapter
import app.core.WordsInSentencesTrainingFragmentArgs
import app.core.WordsInSentencesTrainingPresenter
import app.core.TrainingView3
import app.core.childAt
import app.core.navigateSafely
import app.core.smoothScrollToPage
import com.daldano.databinding.FragmentWordsInSentencesTrainingBinding
import com.daldano.domain.analytics.TrainingTaskPlace
import com.daldano.presentation.trainings.progress.TrainingProgressType
import com.daldano.presentation.trainings.words_in_sentences.training.widget.keyboard.WordsInSentencesKeyboardView
import com.cleverapps.english.R
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint(BaseMvpFragment::class)
class WordsInSentencesTrainingFragment :
    Hilt_WordsInSentencesTrainingFragment<FragmentWordsInSentencesTrainingBinding, TrainingView3, WordsInSentencesTrainingPresenter>(
        FragmentWordsInSentencesTrainingBinding::inflate
    ),
    TrainingView3, ExerciseAnswerListener {

    override val uiSettings: ScreenTheme = ScreenTheme.defaultTheme()

    @Inject
    lateinit var wordsInSentencesTrainingPresenter: PresenterProvider<WordsInSentencesTrainingPresenter>
    var swipeEnabled: Boolean = true

    private val args by navArgs<WordsInSentencesTrainingFragmentArgs>()
    /**
     * Created on first access and kept for the fragment's lifetime, so setupPager and
     * showSentences work on the same adapter; the fragment is passed as both constructor
     * arguments.
     */
    private val pagerAdapter by lazy { WordsInSentencesAdapter(this, this) }

    // Pages whose holders have already been notified after being selected
    private val shownPositions = mutableSetOf<Int>()

    override fun createPresenter(): WordsInSentencesTrainingPresenter {
        return wordsInSentencesTrainingPresenter.get()
    }

    override fun showLoading() {
        DialogHelper.showEndTrainingDialog(requireContext(),
            onConfirm = presenter::onExerciseEnded,
            onCancel = {}
        )
    }

    override fun showSentences(sentences: List<WordSentenceExercise>) {
        pagerAdapter.setItems(ExerciseMapper.mapExercises(sentences))
    }

    override fun showWordsTrainedCount(wordsTrainedCount: Int) {
        // TopicsPlace is matched by type with is, so any TopicsPlace value leads to the
        // intermediate screen; the other three places are single values matched by equality.
        when (args.placeStartedFrom) {
            TrainingTaskPlace.MainPlace,
            TrainingTaskPlace.QuestionPlace -> navigateToProgress()
            is TrainingTaskPlace.TopicsPlace,
            TrainingTaskPlace.WantMorePlace -> navigateToIntermediate(wordsTrainedCount)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.toolbar.setOnCloseClickListener { onCloseClicked() }
        // Typed keyboard text goes to whichever page is current; if that page has no bound holder,
        // the text is dropped.
        binding.keyboard.setWordInSentencesKeyboardListener(
            object : WordsInSentencesKeyboardView.Listener {
                override fun onTextByWordsChanged(textByWords: List<String>) {
                    findCurrentPageHolder()?.showWords(textByWords)
                }
            })
        setupPager()
    }

    override fun showExercise(currentExerciseIndex: Int, withAnim: Boolean) {
        // The holder is looked up before the scroll is posted, so resumePresenter reaches the page
        // at the old currentItem, and the scroll waits for a later turn of the pager's message
        // queue.
        findCurrentPageHolder()?.resumePresenter()
        binding.viewPager.post { scrollToPage(withAnim, currentExerciseIndex) }
    }

    override fun showNextExercise() {
        // Emptying the set lets each position be handled in onPageSelected once more for the new
        // exercise.
        shownPositions.clear()
    }

    // Reached when the user confirms skipping the audio exercises (the page's restartExercise).
    override fun showExerciseType(exerciseType: ExerciseType2) {
        presenter.onSkipExerciseClicked(exerciseType)
    }

    // ViewPager2 keeps its pages in an internal RecyclerView, its first child
    private fun findCurrentPageHolder(): SentenceBasedFragment<*, *, *, *>? {
        // The cast throws if the first child is not a RecyclerView; the result is null when the
        // current position has no bound holder or its holder is of another type.
        val recyclerView = binding.viewPager.childAt(0) as RecyclerView
        return recyclerView
                .findViewHolderForAdapterPosition(binding.viewPager.currentItem) as? SentenceBasedFragment<*, *, *, *>
    }

    private fun onCloseClicked() {
        presenter.onLoadingRetry()
    }

    private fun scrollToPage(shouldScrollSmoothly: Boolean, num: Int) {
        if (shouldScrollSmoothly) {
            binding.viewPager.smoothScrollToPage(num)
        } else {
            // shouldScrollSmoothly is always false in this branch, so the page jumps without
            // animation.
            binding.viewPager.setCurrentItem(num, shouldScrollSmoothly)
        }
    }

    private fun setupPager() {
        // Float pixel sum of two margins, used as the shift per unit of page position in
        // applyPageTransform.
        val offset = resources.getDimension(R.dimen.defaultMarginOne) +
                resources.getDimension(R.dimen.defaultMarginTriple)
        binding.viewPager.adapter = pagerAdapter
        // Keeps up to four pages bound on each side of the current one, so holders of nearby pages
        // can still be found by adapter position.
        binding.viewPager.offscreenPageLimit = 4
        binding.viewPager.isUserInputEnabled = false
        binding.viewPager.setPageTransformer { page, position ->
            applyPageTransform(offset, page, position)
        }
        binding.viewPager.addItemDecoration(
            SpacingItemDecoration(requireContext(), resources.getDimensionPixelSize(R.dimen.defaultMarginTriple))
        )
        binding.viewPager.registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // Only the first selection of a position since the last showNextExercise is
                // handled; the position is recorded even when no holder is found, so it is not
                // tried again.
                if (shownPositions.contains(position)) return
                shownPositions.add(position)
                val recyclerView = binding.viewPager.childAt(0) as RecyclerView
                val holder = recyclerView
                        .findViewHolderForAdapterPosition(position) as? SentenceBasedFragment<*, *, *, *>
                holder?.stopPresenter()
            }
        })
    }

    // Shifts neighbouring pages so that their edges peek in beside the current one
    private fun applyPageTransform(margin: Float, page: View, position: Float) {
        // For example, with a 32-pixel margin the next page (position 1) moves 32 pixels left, the
        // previous page (position -1) moves 32 pixels right, and the current page (position 0)
        // stays put.
        page.translationX = -margin * position
    }

    override fun onNextClicked() {
        presenter.onHintUsed()
    }

    override fun onAnswerChecked(userAnswer: Any) {
        presenter.onCorrectAnswer(userAnswer)
    }

    override fun showCompletion() {
        findNavController().popBackStack()
    }

    override fun setProgress(progress: Int) {
        binding.toolbar.setProgress(progress)
    }

    override fun setProgressMax(max: Int) {
        binding.toolbar.setMaxProgress(max)
    }

    override fun setWords(words: List<String>, maxWordsCount: Int) {
        AppLogger.log("[WIS] Fragment setWordsForKeyboard: $words")
        binding.keyboard.setWords(words, maxWordsCount)
    }

    override fun setSkipButtonVisible(isSkipButtonVisible: Boolean) {
        val params = binding.skipButton.layoutParams as ConstraintLayout.LayoutParams
        params.bottomMargin = if (isSkipButtonVisible) {
            // Assigning layoutParams back below is what makes the new margin take effect, because
            // changing the object alone requests no layout.
            binding.skipButton.resources.getDimension(R.dimen.defaultMarginSeventh).toInt()
        } else {
            0
        }
        binding.skipButton.layoutParams = params
    }

    private fun navigateToIntermediate(wordsTrainedCount: Int) {
        // Counts add up across rounds: if this screen was opened with 10 trained words and the
        // presenter reports 5, the intermediate screen receives 15.
        val action = WordsInSentencesTrainingDirections.toIntermediateAction(
            placeStartedFrom = args.placeStartedFrom,
            selectedTopicId = args.selectedTopicId,
            wordsTrainedCount = args.wordsTrainedCount + wordsTrainedCount,
        )
        findNavController().navigateSafely(action)
    }

    private fun navigateToProgress() {
        val action = WordsInSentencesTrainingDirections.toTrainingProgressAction(
            placeStartedFrom = args.placeStartedFrom,
            trainingProgressType = TrainingProgressType.WORDS_IN_SENTENCES,
            selectedTopicId = args.selectedTopicId
        )
        findNavController().navigateSafely(action)
    }

    override fun onAnswerSubmitted(sentenceId: Long, userAnswer: Any, trainingType: ExerciseType2) {
         // Pressing continue in the dialog calls presenter.onAnswerResult; the dialog is attached
         // to the child fragment manager under a fixed tag.
         AiAnswerDialogFragment(
             sentenceId = sentenceId,
             userAnswer = userAnswer,
             trainingType = trainingType,
             onContinueClick = presenter::onAnswerResult
        ).show(childFragmentManager, "[WordsInSentencesMistakeDialogFragment]")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs after super.onCreate and before onViewCreated, so the presenter has the word ids
        // and place before the pager is set up; the ids are turned into a List with toList.
        presenter.setWordIds(args.wordIds.toList())
        presenter.setTrainingTaskPlace(args.placeStartedFrom)
    }

    override fun onAnswerSubmitted(userAnswer: Any) {
        // The one-argument overload reports a wrong answer to the presenter directly, while the
        // three-argument overload opens the dialog instead.
        presenter.onWrongAnswer(userAnswer)
    }

    override fun onKeyboardInput(text: String) {
        findCurrentPageHolder()?.showWords(listOf(text))
    }
}
