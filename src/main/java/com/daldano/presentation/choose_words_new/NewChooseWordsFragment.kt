/*
 * Runs a word-picking screen where words in a paged, snapping list can be dragged into a second
 * list of chosen words, while a counter shows how many are picked. State from ChooseWordsViewModel
 * flows through updateState into both adapters and the counter text. User actions such as drags,
 * page changes, deletions and button taps go back to the view model as callbacks, and its
 * navigation events choose the next destination. Setup that depends on measured height waits for
 * the first global layout, and the state observer is registered only after that. The counter
 * pulse, the one-time scroll flag and the computed item spacing are shared across these callbacks.
 */
package com.daldano.presentation.choose_words_new

import android.animation.Animator
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.SimpleItemAnimator
import com.daldano.common.SpeedyLinearLayoutManager
import com.daldano.databinding.FragmentChooseWordsBinding
import com.daldano.domain.analytics.AppEvent
import com.daldano.presentation.choose_words.ChooseWordsFragmentDirections
import com.daldano.presentation.choose_words_new.ChooseWordsState.ChooseWordsNavigationEvent
import com.daldano.presentation.level_topics.LevelTopicsPagerAdapter
import com.cleverapps.english.R
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.lifecycle.withCreationCallback
import app.core.BindingFragment
import app.core.ChosenWordsAdapter
import app.core.ControlsDelegate
import app.core.ControlsViewHolder
import app.core.DelegatesAdapter
import app.core.DelegatesAdapterBuilder
import app.core.NewChooseWordsFragmentArgs
import app.core.PageSnapHelper
import app.core.SpacingItemDecoration
import app.core.TitleDelegate
import app.core.WordFlyAnimations
import androidx.recyclerview.widget.DefaultItemAnimator
import app.core.WordTouchCallback
import app.core.WordTouchHelper
import app.core.addOnBackPressedCallback
import app.core.navigateTo
import androidx.core.animation.doOnEnd
import app.core.postDelayedAction
import app.core.runDelayed

/**
 * Hilt generates the Hilt_NewChooseWordsFragment base class, which receives the binding inflater
 * used to create FragmentChooseWordsBinding.
 */
@AndroidEntryPoint(BindingFragment::class)
class NewChooseWordsFragment : Hilt_NewChooseWordsFragment<FragmentChooseWordsBinding>(FragmentChooseWordsBinding::inflate) {

    private val navArgs by navArgs<NewChooseWordsFragmentArgs>()
    /**
     * Built through createViewModelExtras, so the view model gets the topicId from the navigation
     * arguments when it is created.
     */
    private val viewModel by viewModels<ChooseWordsViewModel>(extrasProducer = { createViewModelExtras() })

    private val wordsAdapter: ChosenWordsAdapter by lazy(::createWordsAdapter)
    /**
     * The lazy adapter captures itemSpacing on first access, so it must not be touched before
     * onGlobalLayout has computed the spacing; onGlobalLayout assigns it to the list only after
     * setting itemSpacing.
     */
    private val delegatesAdapter: DelegatesAdapter by lazy(::createDelegatesAdapter)

    /**
     * Set on the words list when a drag starts, so removals and additions run for 400 ms.
     */
    private val itemRemoveAnimator = DefaultItemAnimator().apply {
        supportsChangeAnimations = false
        removeDuration = 400L
        addDuration = 400L
    }
    /**
     * Set when a dragged word is added, so the removal it causes plays for only 100 ms.
     */
    private val itemAddAnimator = DefaultItemAnimator().apply {
        supportsChangeAnimations = false
        removeDuration = 100L
    }
    /**
     * Created and started in onViewCreated; when it ends it restarts itself for as long as
     * isCounterAnimationEnabled is true, which gives a repeating pulse.
     */
    private lateinit var counterAnimator: Animator

    private var isCounterAnimationEnabled: Boolean = true
    private var itemSpacing: Int = 0 // set in onGlobalLayout
    private lateinit var pageSnapHelper: PageSnapHelper
    /**
     * Makes the chosen list jump to the selected word only once per view; onDestroyView resets it
     * so a recreated view scrolls again.
     */
    private var hasScrolledToSelected = false

    override fun onDestroyView() {
        // The flag is cleared before cancel because cancelling an Android Animator also fires its
        // end listener, which would otherwise start the pulse again.
        isCounterAnimationEnabled = false
        counterAnimator.cancel()
        hasScrolledToSelected = false
        super.onDestroyView()
    }

    private fun animateAddedView(viewToAdd: ImageView) {
        val counterTextView = binding.wordsCounterTextView
        val animator = WordFlyAnimations.flyToCounter(viewToAdd, counterTextView)
        animator.start()
    }

    /**
     * The doOnEnd hook hands the same animator to onCounterAnimationEnd, which makes the pulse
     * loop until the flag is turned off.
     */
    private fun createCounterAnimator(): Animator {
        val counterTextView = binding.wordsCounterTextView
        return WordFlyAnimations.counterPulse(counterTextView).apply {
            doOnEnd { onCounterAnimationEnd(this) }
        }
    }

    private fun onCounterAnimationEnd(animator: Animator) {
        if (isCounterAnimationEnabled) {
            animator.start()
        }
    }

    /**
     * The system back press and the back button both end here, so the view model is notified
     * before the back stack is popped.
     */
    private fun exitScreen() {
        viewModel.onExit()
        findNavController().popBackStack()
    }

    private fun onBackPressed() {
        exitScreen()
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onBackClicked(view: View) {
        exitScreen()
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onCounterClicked(view: View) {
        viewModel.onCounterClicked()
    }

    private fun createWordsAdapter(): ChosenWordsAdapter {
        return ChosenWordsAdapter(::onWordsItemMoved)
    }

    /**
     * Turns item animations off for the move, then reports it to the view model 250 ms later by
     * posting on the list.
     */
    private fun onWordsItemMoved(wordId: Long) {
        binding.wordsRecyclerView.itemAnimator = null
        binding.wordsRecyclerView.postDelayedAction(
            delay = 250L,
            action = { notifyWordMoved(wordId) }
        )
    }

    private fun notifyWordMoved(wordId: Long) {
        viewModel.onWordMoved(wordId)
    }

    private fun scrollToSelectedWord(state: ChooseWordsState) {
        if (!hasScrolledToSelected) {
            // For example, with chosen word ids [5, 9, 12] and selectedWordId 9 the index is 1; if
            // the id is absent the flag stays false and a later state can try again.
            val selectedIndex = state.chosenWords.indexOfFirst { it.wordId == state.selectedWordId }
            if (selectedIndex != -1) {
                hasScrolledToSelected = true
                binding.chosenWordsRecyclerView.scrollToPosition(selectedIndex)
            }
        }
    }

    private fun scrollToSelectedPage(state: ChooseWordsState) {
        val mergedWords = state.chosenWords
        // The selected word may not be in chosenWords yet. If it is not, nothing is scrolled.
        val selectedWord = mergedWords.firstOrNull { it.wordId == state.selectedWordId } ?: return
        // The word's own position is used rather than its index in chosenWords. The page snap
        // helper moves first, the layout manager pins that position to offset 0, and stopScroll
        // halts any scroll still running.
        val position = selectedWord.position
        pageSnapHelper.scrollToPage(position)
        val layoutManager = binding.wordsRecyclerView.layoutManager as SpeedyLinearLayoutManager
        layoutManager.scrollToPositionWithOffset(position, 0)
        binding.wordsRecyclerView.stopScroll()
        binding.wordsRecyclerView.runDelayed(
            delay = 250L,
            action = {}
        )
    }

    /**
     * Hilt calls the nested function with the assisted factory, so the view model instance is
     * created by factory.create with the topicId argument.
     */
    private fun createViewModelExtras(): CreationExtras {
        fun createViewModel(factory: ChooseWordsViewModel.Factory): ChooseWordsViewModel {
            return factory.create(navArgs.topicId)
        }

        return defaultViewModelCreationExtras.withCreationCallback(::createViewModel)
    }

    private fun createDelegatesAdapter(): DelegatesAdapter {
        // Forwards the previous and next taps from the controls row to the view model.
        val controlsDelegateListener = object : ControlsViewHolder.Listener {
            override fun onPreviousClicked() {
                viewModel.onPreviousClicked()
            }

            override fun onNextClicked() {
                viewModel.onNextClicked()
            }
        }

        val touchHelperListener = object : WordTouchHelper.Listener {
            override fun onWordDragging(wordId: Long) {
                viewModel.onWordDragging(wordId)
            }

            // Before the view model changes the list, the slower 400 ms animator is installed so
            // the dragged word's removal is visible.
            override fun onWordDragStarted(wordId: Long) {
                binding.wordsRecyclerView.itemAnimator = itemRemoveAnimator
                viewModel.onWordDragStarted(wordId)
            }

            // The faster animator is installed and a copy of the dragged view flies to the counter
            // while the view model records the word as added.
            override fun onWordAddedFromDrag(viewToAdd: View, wordId: Long) {
                binding.wordsRecyclerView.itemAnimator = itemAddAnimator
                flyWordToCounter(viewToAdd)
                viewModel.onWordAdded(wordId)
            }
        }

        // WordTouchCallback receives itemSpacing here, which is why this adapter has to be created
        // after the spacing is known.
        return DelegatesAdapterBuilder()
            .add(TitleDelegate())
            .add(ControlsDelegate(controlsDelegateListener))
            .add(WordTouchCallback(touchHelperListener, itemSpacing))
    }

    private fun flyWordToCounter(view: View) {
        // The flying copy is added to the root layout, and its animation is posted so it starts
        // after that view has been attached.
        val flyView = WordFlyAnimations.createFlyingView(view)
        binding.root.addView(flyView)
        binding.root.post { animateAddedView(flyView) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate rather than with the view, so a delete result is received even
        // while this fragment's view has been destroyed.
        setFragmentResultListener(
            requestKey = "delete_request_key",
            listener = ::onWordDeletedFromChosen,
        )
    }

    override fun onResume() {
        super.onResume()
        viewModel.onScreenResumed()
    }

    private fun onNavigationEvent(navigationEvent: ChooseWordsNavigationEvent) {
        when (navigationEvent) {
            is ChooseWordsNavigationEvent.Summary -> navigateToWordsSummary(navigationEvent.words)
            is ChooseWordsNavigationEvent.Learning -> navigateToLearning(navigationEvent.fromAdditionalTask)
            is ChooseWordsNavigationEvent.LevelTopics -> navigateToLevelTopics(navigationEvent.item)
            ChooseWordsNavigationEvent.Home -> findNavController().navigateTo(NewChooseWordsFragmentDirections.toHome())
        }
    }

    private fun onWordDeletedFromChosen(requestKey: String, bundle: Bundle) {
        if (requestKey == "delete_request_key") {
            // The deleted id is read under "deleted_word_id"; Bundle.getLong returns 0 when that
            // key is missing.
            val wordId = bundle.getLong("deleted_word_id")
            viewModel.onWordDeleted(wordId)
        }
    }

    private fun navigateToWordsSummary(chosenWordIds: List<Long>) {
        val summary = NewChooseWordsFragmentDirections.toWordsSummary(chosenWordIds.toLongArray())
        findNavController().navigateTo(summary)
    }

    private fun navigateToLevelTopics(levelTopicsItem: LevelTopicsPagerAdapter.LevelTopicsItem) {
        val pickNewWords = ChooseWordsFragmentDirections.actionToLevelTopics(
            AppEvent.LevelAndTopicsChangeSourceScreen.CHOOSE_WORDS,
            levelTopicsItem,
        )

        findNavController().navigateTo(pickNewWords)
    }

    /**
     * The flag picks one of two routes: the additional-task screen, which only needs levelId, or
     * learning, which needs both levelId and topicId.
     */
    private fun navigateToLearning(fromAdditionalTask: Boolean) {
        if (fromAdditionalTask) {
            val additionalTask = NewChooseWordsFragmentDirections.toAdditionalTask(navArgs.levelId)
            findNavController().navigateTo(additionalTask)
        } else {
            val learning = NewChooseWordsFragmentDirections.toLearning(navArgs.levelId, navArgs.topicId)
            findNavController().navigateTo(learning)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val viewBinding = binding
        // The list's height is unknown until layout, so column count, spacing, the snap helper,
        // the adapter and the state observer are all set up in this one-shot listener, which
        // removes itself at once.
        viewBinding.wordsRecyclerView.viewTreeObserver.addOnGlobalLayoutListener(
            object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    viewBinding.wordsRecyclerView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    viewBinding.settingsImageView.setOnClickListener {
                        viewModel.onSettingsClicked()
                    }
                    val height = viewBinding.wordsRecyclerView.height
                    val displayMetrics = requireContext().resources.displayMetrics
                    // Screen height in dp decides the column count: for example, 2400 px at
                    // density 3 is 800 dp, which gives 4 columns; 740 dp or less gives 3, and over
                    // 860 dp gives 5.
                    val dp = displayMetrics.heightPixels / displayMetrics.density
                    val columnsCount = when {
                        dp <= 740f -> 3
                        dp <= 860f -> 4
                        else -> 5
                    }
                    viewModel.setColumnsCount(columnsCount)
                    val marginBottom = resources.getDimensionPixelOffset(R.dimen.defaultMarginDouble)
                    val marginStart = resources.getDimensionPixelOffset(R.dimen.defaultMarginDoubleAndHalf)
                    // For example, a height of 1200 with marginBottom 32 and marginStart 40 over 4
                    // columns gives (1200 − 32 − 40) / 4 − 32 = 250; the decoration then uses 250
                    // + 32 = 282.
                    itemSpacing = (height - marginBottom - marginStart) / columnsCount - marginBottom
                    pageSnapHelper = PageSnapHelper(columnsCount)
                    pageSnapHelper.setPageChangeListener(
                        listener = object : PageSnapHelper.PageChangeListener {
                            override fun onPageChanged(previousPage: Int, currentPage: Int, totalPages: Int) {
                                viewModel.onPageChanged(currentPage)
                            }
                        }
                    )
                    viewBinding.wordsRecyclerView.addItemDecoration(
                        SpacingItemDecoration(
                            context = requireContext(),
                            spacing = itemSpacing + marginBottom,
                        )
                    )
                    pageSnapHelper.attachToRecyclerView(binding.wordsRecyclerView)
                    viewBinding.wordsRecyclerView.layoutManager =
                        SpeedyLinearLayoutManager(requireContext(), 100f)
                    viewBinding.wordsRecyclerView.adapter = delegatesAdapter
                    viewBinding.wordsRecyclerView.itemAnimator = null
                    // Observing only at this point means updateState never runs before
                    // pageSnapHelper is initialised or the adapter is set.
                    viewModel.state.observe(viewLifecycleOwner, ::updateState)
                }
            }
        )
        viewBinding.chosenWordsRecyclerView.adapter = wordsAdapter
        addOnBackPressedCallback { onBackPressed() }
        viewBinding.backButtonImageView.setOnClickListener(::onBackClicked)
        viewBinding.wordsCounterTextView.setOnClickListener(::onCounterClicked)
        // Change animations are turned off on the chosen list, so items that are updated in place
        // are not cross-faded.
        val itemAnimator = viewBinding.chosenWordsRecyclerView.itemAnimator
        (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        // Navigation events are observed at once, unlike state, since handling them does not
        // depend on the layout.
        viewModel.navigationEvents.observe(viewLifecycleOwner) { onNavigationEvent(it) }
        counterAnimator = createCounterAnimator()
        isCounterAnimationEnabled = true
        counterAnimator.start()
    }

    /**
     * Each state update fills the chosen list, the paged list and the counter in turn; the scrolls
     * run in the adapters' commit callbacks, after the new items are applied.
     */
    private fun updateState(state: ChooseWordsState) {
        submitWordsList(state)
        submitDelegateItems(state)
        updateCounter(state)
    }

    private fun submitWordsList(state: ChooseWordsState) {
        val wordItems = ChooseWordsFormatter.toWordItems(resources, state)
        wordsAdapter.submitList(wordItems) {
            scrollToSelectedWord(state)
        }
    }

    private fun submitDelegateItems(state: ChooseWordsState) {
        val delegateItems = ChooseWordsFormatter.toDelegateItems(resources, state)
        delegatesAdapter.setItems(delegateItems) {
            scrollToSelectedPage(state)
        }
    }

    private fun updateCounter(state: ChooseWordsState) {
        // Words are counted once per id, so items with ids [3, 3, 7] count as 2.
        val itemsCount = state.wordItems.distinctBy { it.word.id }.size
        binding.wordsCounterTextView.text = getString(R.string.x_from_y, itemsCount, 4)
        // Any picked word stops the pulse. With none picked, the pulse is restarted only if it is
        // not already running, so a pulse in progress is not restarted.
        if (itemsCount > 0) {
            isCounterAnimationEnabled = false
            counterAnimator.cancel()
        } else if (!counterAnimator.isRunning) {
            isCounterAnimationEnabled = true
            counterAnimator.start()
        }
    }
}
