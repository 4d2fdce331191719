/*
 * Runs the word-choosing screen: a horizontal list of topics above a pager of word cards, with
 * user actions sent to the presenter and presenter updates drawn through the view interface. On
 * creation it passes the navigation arguments to the presenter. On view creation it wires the
 * topic list and the pager, and on each resume it asks the presenter to maybe reload topics. When
 * the pager settles, the settled index goes to the presenter. Expanding a card removes the pager's
 * top padding, and finishing the words unregisters the page callback and navigates to one of two
 * training screens.
 */
package com.daldano.presentation.choose_words

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.viewpager2.widget.ViewPager2
import app.core.BaseFragment
import app.core.ChooseWordsFragmentArgs
import app.core.DialogHelper
import app.core.SpacingItemDecoration
import app.core.PresenterProvider
import app.core.ScreenTheme
import app.core.MarkupSpanner
import app.core.TopicItemAdapter
import app.core.WordCardViewHolder
import app.core.WordItemAdapter
import app.core.setCurrentItemWithSpeed
import app.core.fadeIn
import app.core.fadeOut
import app.core.navigateSafe
import app.core.addOnBackPressedCallback
import app.core.setDebouncedClickListener
import com.daldano.databinding.ViewChooseWordsBinding
import com.daldano.domain.analytics.AppEvent
import com.daldano.presentation.level_topics.LevelTopicsPagerAdapter
import com.daldano.presentation.progress.word_list.dialog_word_error.WordErrorDialog
import com.cleverapps.english.R
import javax.inject.Inject

@dagger.hilt.android.AndroidEntryPoint(BaseFragment::class)
class ChooseWordsFragment : Hilt_ChooseWordsFragment<ViewChooseWordsBinding, ChooseWordsView, ChooseWordsPresenter>(ViewChooseWordsBinding::inflate),
    ChooseWordsView {

    @Inject
    lateinit var textDecorator: MarkupSpanner

    @Inject
    lateinit var chooseWordsPresenter: PresenterProvider<ChooseWordsPresenter>

    override val uiSettings = ScreenTheme.Main
    /**
     * Lazy, so the presenter reference is taken on first use rather than when the fragment is
     * constructed.
     */
    private val topicsAdapter by lazy {
        TopicItemAdapter(onViewHolderClicked = presenter::selectTopic)
    }
    private val wordsAdapter by lazy {
        WordItemAdapter(
            onEvent = presenter::onEvent,
            onHeightMeasured = ::onCardHeightMeasured,
        )
    }
    private val args by navArgs<ChooseWordsFragmentArgs>()
    private val pageChangeCallback by lazy { PageChangeListener() }
    /**
     * Set by onCardHeightMeasured; -1 means the adapter has not reported a measurement yet.
     */
    private var originalCardHeight = -1
    private var expandedCardHeight = -1

    companion object {
        private const val DIALOG_TAG = "[WordErrorDialog]"
        /**
         * ViewPager2 keeps this many pages attached on each side of the current one, so the
         * neighbouring cards exist to peek in.
         */
        private const val OFFSCREEN_PAGE_LIMIT_HOW_MANY_PAGES_IN_MEMORY = 1
    }

    override fun createPresenter() = chooseWordsPresenter.get()

    /**
     * Presenter state comes from the arguments before any view exists, so it is in place when
     * onViewCreated reads the selected count.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter.setCurrentTopic(args.selectedTopicId)
        presenter.setFirstChooseWord(args.isFromAdditionalTask)
        // System back goes through the same path as the back button, so the presenter is notified
        // either way.
        addOnBackPressedCallback { closeScreen() }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding) {
            backButtonImageView.setDebouncedClickListener { closeScreen() }
            settingsImageView.setDebouncedClickListener { presenter.onLearningFinished() }
        }
        // Draws the label from the presenter's current count right away, before any pushed update.
        showSelectedCount(presenter.getSelectedWordCount())
        setupTopicsList()
        setupViewPager()
    }

    override fun onResume() {
        super.onResume()
        presenter.maybeReloadTopics()
    }

    private fun closeScreen() {
        presenter.onStartLearning()
        findNavController().navigateUp()
    }

    /**
     * Turning off change animations stops a rebound topic item from cross-fading. The cast relies
     * on the list's animator being a SimpleItemAnimator, which the default animator is.
     */
    private fun setupTopicsList() {
        binding.topicsList.adapter = topicsAdapter
        (binding.topicsList.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
    }

    private fun setupViewPager() = with(binding) {
        // Peek offset, not a page width. With margins of 8px and 24px it is 32px, so the right
        // neighbour (position 1) moves 32px left and the left neighbour (position -1) moves 32px
        // right.
        val pageWidthPx = resources.getDimension(R.dimen.defaultMarginOne) + resources.getDimension(R.dimen.defaultMarginTriple)

        viewPager.apply {
            offscreenPageLimit = OFFSCREEN_PAGE_LIMIT_HOW_MANY_PAGES_IN_MEMORY
            adapter = wordsAdapter

            // Shift pages so that the neighbouring cards peek in from the sides
            setPageTransformer { page: View, position: Float ->
                page.translationX = -pageWidthPx * position
            }
            addItemDecoration(SpacingItemDecoration(viewPager.context, resources.getDimensionPixelSize(R.dimen.defaultMarginTriple)))
            // Unregistered again in onWordsFinished.
            registerOnPageChangeCallback(pageChangeCallback)
        }
    }

    /**
     * Depends on measured heights, so it is only meaningful after layout. For example, a 56px
     * header plus a 48px topic list plus a 24px margin gives 128px of top padding.
     */
    private fun getTopOffset() = binding.headerView.height + binding.topicsList.height + resources.getDimensionPixelOffset(
        R.dimen.defaultMarginTriple
    )

    inner class PageChangeListener : ViewPager2.OnPageChangeCallback() {
        override fun onPageScrollStateChanged(state: Int) {
            // Only the idle state is reported, so intermediate positions during a swipe or
            // animated scroll never reach the presenter.
            if (state == ViewPager2.SCROLL_STATE_IDLE) {
                presenter.selectWordIndex(binding.viewPager.currentItem)
            }
        }
    }

    override fun showTopics(topics: List<ChooseWordsPresenter.TopicToLearn>, selectedTopicId: Long) {
        topicsAdapter.setItems {
            ChooseWordsViewMapper.instance.createTopicItems(resources, topics, selectedTopicId)
        }
    }

    override fun showLevelChange() {
        findNavController().navigateSafe(
            ChooseWordsFragmentDirections.actionToLevelTopics(
                screenOpenedFrom = AppEvent.LevelAndTopicsChangeSourceScreen.CHOOSE_WORDS,
                openedTab = LevelTopicsPagerAdapter.LevelTopicsItem.LEVEL,
            )
        )
    }

    override fun showTopicsChange() {
        findNavController().navigateSafe(
            ChooseWordsFragmentDirections.actionToLevelTopics(
                screenOpenedFrom = AppEvent.LevelAndTopicsChangeSourceScreen.CHOOSE_WORDS,
                openedTab = LevelTopicsPagerAdapter.LevelTopicsItem.TOPICS,
            )
        )
    }

    /**
     * Animates the holder at the pager's current item. If that holder is not laid out or is not a
     * WordCardViewHolder, nothing happens.
     */
    override fun setWordSpeaking(position: Int, isSlowSpeaking: Boolean, isNormalSpeaking: Boolean) {
        (getCurrentViewHolder() as? WordCardViewHolder)?.animateSpeaking(isSlowSpeaking, isNormalSpeaking)
    }

    override fun showWords(topicId: Long, words: List<ChooseWordsPresenter.TopicToLearn.WordToLearn>, isRecommended: Boolean) {
        wordsAdapter.setItems {
            ChooseWordsViewMapper.instance.createWordItems(resources, textDecorator, topicId, words, isRecommended)
        }
    }

    override fun fadeInPager() {
        binding.viewPager.fadeIn(150L)
    }

    override fun fadeOutPager() {
        binding.viewPager.fadeOut(150L)
    }

    override fun showWordErrorDialog(wordId: Long) {
        // The word id is captured in the callback, so the reported reason is tied to the word the
        // dialog was opened for.
        WordErrorDialog { reason -> presenter.reportWordErrorOf(wordId, reason) }
            .also { dialog -> dialog.show(parentFragmentManager, DIALOG_TAG) }
    }

    /**
     * Only the positive button calls markWord; cancel just closes the alert.
     */
    override fun showDeleteWordConfirmation(wordId: Long) {
        DialogHelper.showAlert(
            requireContext(),
            title = getString(R.string.delete_word),
            message = getString(R.string.we_will_never_offer_it_again),
            positiveText = getString(R.string.delete),
            positiveAction = { presenter.markWord(wordId) },
            negativeText = getString(R.string.cancel),
        )
    }

    override fun showReviewThanks() {
        DialogHelper.showAlert(
            requireContext(),
            title = getString(R.string.thank_you) + " " + getString(R.string.review_sent),
            message = null,
            positiveText = getString(R.string.perfect_screen_result),
        )
    }

    /**
     * Removing the callback first keeps page-settle events from reaching the presenter while the
     * screen is being left.
     */
    override fun onWordsFinished(isFromAdditionalTask: Boolean) {
        binding.viewPager.unregisterOnPageChangeCallback(pageChangeCallback)
        if (isFromAdditionalTask) {
            // Both routes carry placeStartedFrom, but only the regular training also receives the
            // selected topic id.
            findNavController().navigateSafe(
                ChooseWordsFragmentDirections.actionToAdditionalLearningTraining(args.placeStartedFrom)
            )
        } else {
            findNavController().navigateSafe(
                ChooseWordsFragmentDirections.actionToLearningTraining(args.placeStartedFrom, args.selectedTopicId)
            )
        }
    }

    override fun setCardExpanded(isExpanded: Boolean) {
        with(binding) {
            // Posted so that getTopOffset reads heights after the pending layout pass. When
            // expanded, the topic list is only made transparent and still takes up space, while
            // the pager loses its padding and can draw over that area.
            root.post {
                if (isExpanded) {
                    topicsList.alpha = 0f
                    viewPager.setPadding(0, 0, 0, 0)
                } else {
                    topicsList.alpha = 1f
                    viewPager.setPadding(0, getTopOffset(), 0, 0)
                }
            }
        }
    }

    override fun scrollToPosition(position: Int) {
        // Scrolls the topic list, not the word pager.
        binding.topicsList.scrollToPosition(position)
    }

    override fun setCurrentWord(index: Int, withAnim: Boolean) {
        if (withAnim) {
            // Animated moves go through the custom-speed helper; otherwise the pager jumps with no
            // smooth scroll.
            binding.viewPager.setCurrentItemWithSpeed(index)
        } else {
            binding.viewPager.setCurrentItem(index, false)
        }
    }

    override fun showSelectedCount(count: Int) {
        // The denominator is fixed at 4, so a count of 2 renders as the label text followed by
        // "2/4".
        binding.selectedCountText.text = getString(R.string.words_selected) + " " + count + "/4"
    }

    /**
     * Called by the word adapter once a card is measured. It applies the collapsed-state top
     * padding so the first cards sit below the header and topic list.
     */
    private fun onCardHeightMeasured(collapsedHeight: Int, expandedHeight: Int) {
        originalCardHeight = collapsedHeight
        expandedCardHeight  = expandedHeight

        binding.viewPager.setPadding(0, getTopOffset(), 0, 0)
    }

    private fun getCurrentViewHolder(): RecyclerView.ViewHolder? {
        val currentItem = binding.viewPager.currentItem
        return getViewHolderAt(currentItem)
    }

    private fun getViewHolderAt(index: Int): RecyclerView.ViewHolder? {
        // ViewPager2's first child is its internal RecyclerView. The lookup returns null for
        // positions that are not currently laid out, such as those outside the offscreen limit.
        val rv = binding.viewPager.getChildAt(0) as RecyclerView
        return rv.findViewHolderForAdapterPosition(index)
    }
}
