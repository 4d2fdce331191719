/*
 * Shows the onboarding level test as a horizontal pager of question pages that the presenter
 * drives through the LevelTestView callbacks. The presenter pushes the question list, progress,
 * timer ticks and answer feedback, and the fragment hands each per-page call to the view holder of
 * the page now shown. The first time a page is selected, the fragment resets the timer, starts the
 * page and unlocks its answers. The close button and the back press both call the presenter's
 * onPause and then ask for confirmation. Leaving for the result or training screen goes through
 * NavigationActions.
 */
package com.daldano.presentation.onboarding.pages.test.test

import android.os.Bundle
import android.view.View
import androidx.core.view.get
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.core.BaseFragment
import app.core.DialogHelper
import app.core.OnboardingTestMapper
import app.core.OnboardingTestPresenter
import app.core.LevelTestView
import app.core.PresenterProvider
import app.core.ScreenTheme
import app.core.SpacingItemDecoration
import app.core.TestArgs
import app.core.TestPagesAdapter
import app.core.TestPageHolder
import app.core.addOnBackPressedCallback
import app.core.fadeIn
import app.core.navigateSafely
import app.core.setCurrentItemWithSpeed
import app.core.setDebouncedClickListener
import com.daldano.databinding.FragmentTestTestBinding
import com.daldano.domain.model.onboarding_test.OnboadringTestDataModel
import com.cleverapps.english.R
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint(BaseFragment::class)
class TestFragment :
    Hilt_TestFragment<FragmentTestTestBinding, LevelTestView, OnboardingTestPresenter>(
        FragmentTestTestBinding::inflate
    ), LevelTestView {

    /**
     * Created on first use, so the presenter is only read when the adapter is first needed, not
     * when the fragment is constructed.
     */
    private val pagesAdapter by lazy { TestPagesAdapter(presenter) }

    /**
     * Held on the fragment rather than on the view, so the set survives view recreation and a page
     * that was already seen is not restarted.
     */
    private val visitedPages = mutableSetOf<Int>()

    private val argsViewModel: TestArgs by navArgs()

    @Inject
    lateinit var testPresenter: PresenterProvider<OnboardingTestPresenter>

    override fun createPresenter(): OnboardingTestPresenter =
        testPresenter.get()

    override val uiSettings: ScreenTheme = ScreenTheme.defaultTheme()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.closeImageView.setDebouncedClickListener { requestSkipTest() }
        addOnBackPressedCallback {
            requestSkipTest()
        }
        setupViewPager()
    }

    override fun showTest(test: List<OnboadringTestDataModel>) {
        // The maximum is the number of questions, so the value given to setProgress fills the bar
        // against test.size; with 10 questions, a value of 5 fills half.
        binding.progressBar.max = test.size
        pagesAdapter.setItems { OnboardingTestMapper.mapQuestions(resources, test) }
        binding.viewPager.fadeIn()
    }

    override fun scrollToPage(index: Int, withAnim: Boolean) {
        binding.viewPager.run {
            if (withAnim) {
                setCurrentItemWithSpeed(index)
            } else {
                // Without animation, onPageShown is posted so that it runs after the pager lays
                // out the new item and its holder can be found. It runs even for a page visited
                // before, where onPageSelected returns early.
                setCurrentItem(index, false)
                post {
                    findCurrentPageHolder()?.onPageShown()
                }
            }
        }
    }

    override fun setProgress(percent: Int) {
        binding.progressBar.progress = percent
    }

    override fun updateTimer(time: Int) {
        findCurrentPageHolder()?.updateTimer(time)
    }

    /**
     * The pager's first child is its internal RecyclerView. The result is null when the current
     * item is not bound or is not a TestPageHolder, and then the calls that use it do nothing.
     */
    private fun findCurrentPageHolder() = (binding.viewPager[0] as RecyclerView)
        .findViewHolderForAdapterPosition(binding.viewPager.currentItem) as? TestPageHolder

    override fun showCorrectAnswer(index: Int) {
        findCurrentPageHolder()?.showCorrectAnswer(index)
    }

    override fun showWrongAnswer(index: Int) {
        findCurrentPageHolder()?.showWrongAnswer(index)
    }

    private fun setupViewPager() {
        binding.viewPager.run {
            adapter = pagesAdapter

            val sliderOffset =
                resources.getDimension(R.dimen.defaultMarginOne) + resources.getDimension(
                    R.dimen.defaultMarginTriple
                )
            // Each page is shifted by minus the offset times its position, so with an offset of 64
            // px the page at position 1 moves 64 px left and peeks into view.
            val pageEndTranslation = sliderOffset * -1

            val transformer = ViewPager2.PageTransformer { page, position ->
                val translation = pageEndTranslation * position
                page.translationX = translation
            }
            // Keeps up to four pages bound on each side of the current one.
            offscreenPageLimit = 4
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    // A page is started only the first time it is shown
                    if (visitedPages.contains(position)) return
                    visitedPages.add(position)
                    // The timer is reset before the page is shown and its answer is unlocked, so
                    // the new question starts with a fresh time.
                    presenter.resetTimer()
                    findCurrentPageHolder()?.onPageShown()
                    presenter.unlockAnswer(position)
                }
            })
            // Swiping is off, so pages change only through scrollToPage.
            isUserInputEnabled = false
            setPageTransformer(transformer)
            addItemDecoration(
                SpacingItemDecoration(
                    requireContext(),
                    resources.getDimensionPixelOffset(R.dimen.defaultMarginTriple)
                )
            )
        }
    }

    private fun requestSkipTest() {
        // The presenter is paused before the dialog opens, and onDismiss resumes the timer if the
        // user backs out.
        presenter.onPause()
        DialogHelper.showAlert(
            context = requireContext(),
            title = getString(R.string.skip_the_test),
            message = getString(R.string.your_result_wont_be_saved),
            positiveText = getString(R.string.yes),
            positiveAction = presenter::onTestExitClicked,
            neutralText = getString(R.string.no),
            onDismiss = { presenter.resumeTimer() }
        )
    }

    override fun navigateToTraining() {
        val destination = NavigationActions.toTrainingFragment()
        findNavController().navigateSafely(destination)
    }

    override fun showTestResult(correctAnswerCount: Int, questionsCount: Int) {
        val destination = NavigationActions.toTestResult(
            questionsCount = questionsCount,
            correctAnswerCount = correctAnswerCount
        )
        findNavController().navigateSafely(destination)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before the view exists, so the presenter knows the starting word index from the
        // navigation arguments before it shows anything.
        presenter.setCurrentWordIndex(argsViewModel.currentWordIndex)
    }
}
