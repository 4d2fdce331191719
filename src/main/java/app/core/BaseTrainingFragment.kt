/*
 * Runs a training session as a ViewPager2 of exercise pages fed by TrainingPagesAdapter, and
 * passes presenter commands and keyboard events to the page holder at the current item. The
 * presenter moves through the session with showExercises, showExercise and showExtraExercise,
 * while typed and submitted text from KeyboardView goes to the current page. Lifecycle callbacks
 * and the exit dialog share isExitDialogShown: pausing calls onHidden on the current page, and
 * resuming or dismissing the dialog calls onRecycled only while no exit dialog is open. The
 * visitedPages set limits releasePresenter to one call per position until the view is destroyed.
 */
package app.core

import android.os.Bundle
import android.view.View
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.daldano.databinding.FragmentTrainingBinding
import com.daldano.presentation.trainings.common.viewpager.items.constructor_keyboard.keyboard.KeyboardView
import com.cleverapps.english.R

@Suppress("TooManyFunctions")
abstract class BaseTrainingFragment<V : BaseScope, P : TrainingPresenter<V>> :
    BaseBindingFragment<FragmentTrainingBinding, V, P>(FragmentTrainingBinding::inflate), BaseScope,
    KeyboardView.OnKeyboardTextChangedListener, KeyboardController {

    /**
     * Set while the end-training dialog is open, so that finishCurrentPage skips onRecycled when
     * the fragment resumes behind the dialog.
     */
    protected var isExitDialogShown: Boolean = false
    protected val progressTracker = ScreenTheme.defaultTheme()
    override var isStateRestored = true
    /**
     * Built on first access to adapter, when presenter is available, and kept as one instance on
     * the fragment rather than on the view.
     */
    private val adapterLazy = lazy { TrainingPagesAdapter(presenter, this) }
    /**
     * Holds the positions already notified. It is cleared in onDestroyView so that a recreated
     * view notifies its pages again.
     */
    private val visitedPages = mutableSetOf<Int>()

    override val uiSettings: ScreenTheme
        get() = progressTracker

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViewPager()
        binding.toolbar.setOnCloseClickListener { onCloseClicked(it) }
        binding.toolbar.setTitle(getString(R.string.training))
        binding.keyboardView.onKeyboardTextChangedListener = this
        // A back press goes to the same presenter exit path as the toolbar close button.
        addOnBackPressedCallback { presenter.onExerciseExit() }
        setupListeners()
    }

    /**
     * The function initializes the viewPager for the screen.
     */
    private fun setupViewPager() {
        binding.viewPager.adapter = adapter
        // Keeps up to four pages on each side of the current one attached, so their holders can
        // still be found by adapter position.
        binding.viewPager.offscreenPageLimit = 4
        // Swiping is off, so pages change only through showExercise.
        binding.viewPager.isUserInputEnabled = false

        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // Each page is notified only the first time it is selected
                if (visitedPages.contains(position)) return
                // When the position has no laid-out holder yet, this returns without marking the
                // position, so the idle-state callback can try again.
                val page = ((binding.viewPager.childAt(0) as RecyclerView)
                    .findViewHolderForAdapterPosition(position) as? BaseTrainingPage<*, *, *, *>) ?: return
                visitedPages.add(position)
                page.releasePresenter()
            }

            // A page selected before its holder was laid out is notified once the scroll settles.
            override fun onPageScrollStateChanged(state: Int) {
                if (state == ViewPager2.SCROLL_STATE_IDLE) onPageSelected(binding.viewPager.currentItem)
            }
        })

        // The sum of two margin dimensions in pixels. With an offset of 32, a page at position 0.5
        // is shifted by -16.
        val pageNextAnimationOffset =
            binding.viewPager.resources.getDimension(R.dimen.defaultMarginOne) +
                binding.viewPager.resources.getDimension(R.dimen.defaultMarginTriple)

        binding.viewPager.setPageTransformer { view: View, position: Float ->
            applyPageTransform(
                pageNextAnimationOffset, view, position
            )
        }
        // The gap between pages uses only the triple margin, in whole pixels.
        binding.viewPager.addItemDecoration(
            SpacingItemDecoration(binding.viewPager.context, binding.viewPager.resources.getDimensionPixelSize(R.dimen.defaultMarginTriple))
        )
    }

    private fun applyPageTransform(pageNextAnimationOffset: Float, view: View, position: Float) {
        // position is relative to the current page (0 current, 1 next, -1 previous), so a
        // neighbour is pulled toward the centre by offset × distance.
        view.translationX = -pageNextAnimationOffset * position
    }

    private fun onCloseClicked(view: View) {
        presenter.onExerciseExit()
    }

    fun setupListeners() {

    }

    /**
     * Text is dropped while the current item has no holder of the page type.
     */
    override fun onTextChanged(text: String) {
        currentPage?.onTextChanged(text)
    }

    override fun onResume() {
        super.onResume()
        // Calls onRecycled on the current page on every resume, unless the exit dialog is showing.
        finishCurrentPage()
    }

    override fun setOnDismissCallback(onDismiss: Function0<Unit>) {
        FirstTimeDialog(onDismiss).show(childFragmentManager, "[ConstructorFirstTimeDialog]")
    }

    override fun showExtraExercise(exerciseModel: TrainingState) {
        // Builds slides without an intro page for the single extra state.
        val exerciseModels = SlideFactory.buildSlides(resources, false, listOf(exerciseModel))

        // Appends the new slides, so earlier positions and their visitedPages entries stay valid.
        adapter.setItems(adapter.items + exerciseModels)
    }

    override fun showExit() {
        isExitDialogShown = true
        pauseCurrentPage()
        // The last callback clears the flag and calls finishCurrentPage only when its Boolean
        // argument is false.
        DialogHelper.showEndTrainingDialog(
            requireContext(),
            presenter::showNextScreen,
            {},
            {
                isExitDialogShown = false
                if (!it) finishCurrentPage()
            },
        )
    }

    override fun showExercise(index: Int, withAnim: Boolean) {
        // The outgoing page shows its result before the move.
        currentPage?.showResult()
        // Posted, so the scroll runs after the work already queued on the pager's handler.
        binding.viewPager.post {
            scrollToPageAnimated(withAnim, index)
        }
    }

    override fun showExercises(exercises: List<TrainingState>, withIntroPage: Boolean) {
        run {
            adapter.setItems(producer = { buildExercises(withIntroPage, exercises) })
        }
    }

    open fun buildExercises(
        withIntroPage: Boolean, exercises: List<TrainingState>
    ): List<ExerciseState> {
        return SlideFactory.buildSlides(resources, withIntroPage, exercises)
    }

    override fun onWordCompleted(text: String) {
        currentPage?.onTextSubmitted(text)
    }

    override fun setConstructorEnabled(isVisible: Boolean) {
        if (isVisible) {
            // Alpha is set to zero before the view becomes visible, so fadeIn starts from
            // transparent.
            binding.keyboardView.alpha = 0f
            binding.keyboardView.isVisible = true
            binding.keyboardView.fadeIn()
        } else {
            val keyboardView = binding.keyboardView
            // The view becomes invisible, and keeps its layout space, only once popOut finishes.
            keyboardView.popOut { keyboardView.isInvisible = true }
        }
    }

    override fun onKeyboardInput(text: String) {
        binding.keyboardView.setTextToInput(text)
    }

    /** The letter keyboard has no word keys, so words offered to it are not shown. */
    override fun setWords(words: List<String>, maxWordsCount: Int) {
    }

    fun finishCurrentPage() {
        if (!isExitDialogShown) {
            currentPage?.onRecycled()
        }
    }

    /**
     * Follows isStateRestored, which starts as true.
     */
    val backEnabled: Boolean
        get() = isStateRestored

    override fun hideAnswer() {
        currentPage?.onShown()
    }

    override fun onDestroyView() {
        // Pauses the current page while the binding is still valid.
        currentPage?.pausePresenter()
        visitedPages.clear()
        super.onDestroyView()
    }

    fun pauseCurrentPage() {
        currentPage?.onHidden()
    }

    override fun showAnswerResult(mistakeDialogDataModel: AnswerFeedback) {
        // The tag check prevents a second mistake dialog from stacking on one that is already
        // shown.
        if (childFragmentManager.findFragmentByTag("[MistakeDialog]") == null) {
            MistakeDialog(mistakeDialogDataModel, presenter::onSkipClicked)
                .show(childFragmentManager, "[MistakeDialog]")
        }
    }

    val adapter: TrainingPagesAdapter
        get() = adapterLazy.value

    /**
     * Null when the current item has no laid-out holder or the holder is not a BaseTrainingPage.
     */
    val currentPage: BaseTrainingPage<*, *, *, *>?
        get() = (binding.viewPager.childAt(0) as RecyclerView)
            .findViewHolderForAdapterPosition(binding.viewPager.currentItem) as? BaseTrainingPage<*, *, *, *>

    override fun showNext() {
        // The current page is paused before the back stack is popped.
        pauseCurrentPage()
        NavControllerHelper.findNavController(this).popBackStack()
    }

    override fun setProgress(progress: Int) {
        binding.toolbar.setProgress(progress)
    }

    override fun setTotalCount(max: Int) {
        binding.toolbar.setMaxProgress(max)
    }

    override fun onPause() {
        pauseCurrentPage()
        super.onPause()
    }

    private fun scrollToPageAnimated(
        animate: Boolean,
        index: Int
    ) {
        // The animated path uses smoothScrollToPage; otherwise setCurrentItem with false jumps
        // straight to the page.
        if (animate) {
            binding.viewPager.smoothScrollToPage(index)
        } else {
            binding.viewPager.setCurrentItem(index, animate)
        }
    }
}
