package app.core

import android.os.Bundle
import android.view.View
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.daldano.presentation.trainings.common.viewpager.items.constructor_keyboard.keyboard.KeyboardView
import com.cleverapps.english.R

@Suppress("TooManyFunctions")
abstract class BaseTrainingFragment<V : TrainingView, P : TrainingPresenter<V>> :
    BaseBindingFragment<FragmentTrainingBinding, V, P>(FragmentTrainingBinding::inflate), TrainingView,
    KeyboardView.OnKeyboardTextChangedListener {

    protected var isExitDialogShown: Boolean = false
    protected val progressTracker = ScreenTheme.defaultTheme()
    override var isStateRestored = true
    /**
     * Built on first access rather than at construction, because it takes the presenter and this
     * fragment.
     */
    private val adapterLazy = lazy { TrainingPagerAdapter(presenter, this) }
    /**
     * Positions that have already been selected once. Later selections of the same position are
     * ignored.
     */
    private val visitedPages = mutableSetOf<Int>()

    override val uiSettings: ScreenTheme
        get() = progressTracker

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViewPager()
        binding.toolbar.setOnCloseClickListener { onCloseClicked(it) }
        binding.toolbar.setTitle(L4(R.string.training))
        binding.keyboardView.setOnKeyboardTextChangedListener(this)
        // Back press goes through the presenter, the same path as the close button.
        addBackPressHandler { presenter.showNextScreen() }
        setupListeners()
    }

    /**
     * The function initializes the viewPager for the screen.
     */
    private fun setupViewPager() {
        binding.viewPager.adapter = adapter
        // Keeps four pages on each side attached, so nearby pages stay built while they are off
        // screen.
        binding.viewPager.offscreenPageLimit = 4
        // Swiping is disabled. Pages change only through goToPage.
        binding.viewPager.isUserInputEnabled = false

        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // Each page is notified only the first time it is selected
                if (visitedPages.contains(position)) return
                visitedPages.add(position)
                ((binding.viewPager.childAtOrNull(0) as RecyclerView)
                    .b0(position) as? BaseTrainingPage<*, *, *, *>)?.releasePresenter()
            }
        })

        // Combined offset. If the dimensions are 8px and 24px, the next page's transform shifts by
        // 32px per unit of position.
        val pageNextAnimationOffset =
            binding.viewPager.resources.getDimension(R.dimen.defaultMarginOne) +
                binding.viewPager.resources.getDimension(R.dimen.defaultMarginTriple)

        binding.viewPager.setPageTransformer { view: View, position: Float ->
            applyPageTransform(
                pageNextAnimationOffset, view, position
            )
        }
        binding.viewPager.addItemDecoration(
            PageMarginDecoration(binding.viewPager.context, R.dimen.defaultMarginTriple)
        )
    }

    private fun applyPageTransform(pageNextAnimationOffset: Float, view: View, position: Float) {
        // Position is the page's offset from the current page: 0 is centred and 1 is the next
        // page. With an offset of 32, position 0.5 gives translationX -16.
        view.translationX = -pageNextAnimationOffset * position
    }

    private fun onCloseClicked(view: View) {
        presenter.showNextScreen()
    }

    fun setupListeners() {

    }

    override fun onKeyboardText(text: String) {
        currentPage?.onTextChanged(text)
    }

    override fun E5() {
        super.E5()
        finishCurrentPage()
    }

    override fun showFirstTimeDialog(onDismiss: Function0<Unit>) {
        FirstTimeDialog(onDismiss).W6(i4(), "[ConstructorFirstTimeDialog]")
    }

    override fun showExercise(exerciseModel: TrainingState) {
        val exerciseModels = SlideFactory.buildSlides(resources, false, listOf(exerciseModel))

        adapter.setItems(exerciseModels.toMutableList())
    }

    override fun showExitDialog() {
        // The flag is set before pausing, so finishCurrentPage leaves the page alone while the
        // dialog is open.
        isExitDialogShown = true
        pauseCurrentPage()
        DialogHelper.showEndTrainingDialog(
            requireContext(),
            presenter::onCloseTrainingConfirmClicked,
            {},
            {
                // The flag is cleared first so that finishCurrentPage can act when the callback
                // passes false.
                isExitDialogShown = false
                if (!it) finishCurrentPage()
            },
        )
    }

    override fun goToPage(index: Int, withAnim: Boolean) {
        // The current page shows its result before the pager moves. The scroll is posted to run on
        // a later pass.
        currentPage?.showResult()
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

    override fun setHintText(text: String) {
        currentPage?.onTextSubmitted(text)
    }

    override fun setKeyboardVisible(isVisible: Boolean) {
        if (isVisible) {
            // Alpha is zeroed before the view becomes visible, so the fade starts from
            // transparent.
            binding.keyboardView.alpha = 0f
            binding.keyboardView.isVisible = true
            binding.keyboardView.fadeIn()
        } else {
            val keyboardView = binding.keyboardView
            // The view becomes INVISIBLE only after the animation ends, so it keeps its layout
            // space.
            keyboardView.popOut { keyboardView.isInvisible = true }
        }
    }

    override fun setInputText(text: String) {
        binding.keyboardView.setTextToInput(text)
    }

    fun finishCurrentPage() {
        // Skipped while the exit dialog is open. Dismissing the dialog calls this again.
        if (!isExitDialogShown) {
            currentPage?.onRecycled()
        }
    }

    /**
     * Back stays disabled until isStateRestored is true.
     */
    override val backEnabled: Boolean
        get() = isStateRestored

    override fun resetCurrentPage() {
        currentPage?.onShown()
    }

    override fun q5() {
        currentPage?.pausePresenter()
        super.q5()
    }

    fun pauseCurrentPage() {
        currentPage?.onHidden()
    }

    override fun showMistakeDialog(mistakeDialogDataModel: MistakeDialogDataModel) {
        // The tag lookup lets only one MistakeDialog exist. Calls made while one is shown are
        // ignored.
        if (i4().i0("[MistakeDialog]") == null) {
            MistakeDialog(mistakeDialogDataModel, presenter::onMistakeDialogClosed)
                .W6(i4(), "[MistakeDialog]")
        }
    }

    val adapter: TrainingPagerAdapter
        get() = adapterLazy.value

    /**
     * Resolves through ViewPager2's inner RecyclerView. The result is null when the item at
     * currentItem is not a BaseTrainingPage.
     */
    val currentPage: BaseTrainingPage<*, *, *, *>?
        get() = (binding.viewPager.childAtOrNull(0) as RecyclerView)
            .b0(binding.viewPager.currentItem) as? BaseTrainingPage<*, *, *, *>

    override fun navigateBack() {
        pauseCurrentPage()
        NavControllerHelper.findNavController(this).Q()
    }

    override fun setProgress(progress: Int) {
        binding.toolbar.setProgress(progress)
    }

    override fun setMaxProgress(max: Int) {
        binding.toolbar.setMaxProgress(max)
    }

    override fun z5() {
        pauseCurrentPage()
        super.z5()
    }

    private fun scrollToPageAnimated(
        animate: Boolean,
        index: Int
    ) {
        if (animate) {
            binding.viewPager.animateToPage(index)
        } else {
            // Without animation this jumps directly, because animate is false here.
            binding.viewPager.setCurrentItem(index, animate)
        }
    }
}
