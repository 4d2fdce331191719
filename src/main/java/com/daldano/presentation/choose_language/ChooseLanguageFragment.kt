/*
 * Shows a list of languages driven by a presenter through ChooseLanguageView. showLanguages fills
 * the adapter and, after the list's first layout, asks the presenter to scroll to the selected
 * language. scrollToLanguage then smooth-scrolls so the given row sits near mid-screen. Row taps
 * go to presenter.selectLanguage, and the next button goes to saveLanguage. openMainScreen starts
 * SingleActivity and finishes the host activity. showLocale relabels the title and button in a
 * given locale.
 */
package com.daldano.presentation.choose_language

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewTreeObserver
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.SimpleItemAnimator
import app.core.BaseFragment
import app.core.LanguageAdapter
import app.core.LocaleUtils
import app.core.PresenterProvider
import app.core.ScreenTheme
import app.core.getLocalizedString
import app.core.setDebouncedClickListener
import com.daldano.databinding.FragmentChooseLanguageBinding
import com.daldano.presentation.main.SingleActivity
import com.cleverapps.english.R
import javax.inject.Inject

@dagger.hilt.android.AndroidEntryPoint(BaseFragment::class)
class ChooseLanguageFragment : Hilt_ChooseLanguageFragment<FragmentChooseLanguageBinding, ChooseLanguageView, ChooseLanguagePresenter>(
    FragmentChooseLanguageBinding::inflate
), ChooseLanguageView {

    override fun createPresenter(): ChooseLanguagePresenter = chooseLanguagePresenter2.get()

    override val uiSettings: ScreenTheme = ScreenTheme.defaultTheme()

    @Inject
    lateinit var chooseLanguagePresenter2: PresenterProvider<ChooseLanguagePresenter>

    /**
     * Lazy, so presenter is read only on first use in setupRecycler rather than when the fragment
     * is constructed.
     */
    private val adapter by lazy { LanguageAdapter(presenter::selectLanguage) }

    /**
     * Becomes true after the first scroll, so later showLanguages calls don't scroll again.
     */
    private var scrolledToSelection = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.buttonNext.setDebouncedClickListener {
            presenter.saveLanguage()
        }
        setupRecycler()
    }

    override fun openMainScreen() {
        val intent = Intent(requireActivity(), SingleActivity::class.java)
        startActivity(intent)
        requireActivity().finish()
    }

    override fun scrollToLanguage(index: Int) {
        val layoutManager = binding.recycler.layoutManager as LinearLayoutManager
        val lastPosition = layoutManager.findLastVisibleItemPosition()
        val firstPosition = layoutManager.findFirstVisibleItemPosition()
        // Half the number of visible rows; e.g. rows 3 to 12 visible gives (12 - 3 + 1) / 2 = 5.
        val centerPosition = (lastPosition - firstPosition + 1) / 2

        val lastItemPosition = layoutManager.itemCount - 1
        val scroller = CenterSmoothScroller(requireContext())

        // With 30 items and centerPosition 5, index 26 is at least 24, so the target is 29. Index
        // 3 targets 0. Index 15 targets 10, which is snapped to the top and so leaves row 15 about
        // mid-screen.
        when {
            index >= lastItemPosition - centerPosition -> scroller.targetPosition = lastItemPosition
            index < centerPosition -> scroller.targetPosition = 0
            else -> scroller.targetPosition = index - centerPosition
        }
        layoutManager.startSmoothScroll(scroller)
        scrolledToSelection = true
    }

    private fun setupRecycler() {
        val layoutManager = LinearLayoutManager(requireContext())
        // In this block, change animations are also turned off, so a row rebound after a selection
        // doesn't cross-fade.
        with(binding.recycler) {
            adapter = this@ChooseLanguageFragment.adapter
            this.layoutManager = layoutManager
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        }
    }

    /**
     * The listener removes itself after the first global layout, so the scroll request runs once,
     * after the rows are measured and their visible positions are known.
     */
    private fun waitForLayout() {
        if (!scrolledToSelection) {
            binding.recycler.viewTreeObserver.addOnGlobalLayoutListener(
                object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        presenter.scrollToSelectedLanguage()
                        binding.recycler.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    }
                }
            )
        }
    }

    override fun showLanguages(languages: List<ChooseLanguagePresenter.LanguageToSelect>) {
        adapter.setItems(LanguageItemMapper.mapLanguages(languages))
        waitForLayout()
    }

    /**
     * Both labels come from the given locale's resources rather than the device locale, so they
     * can follow the chosen language.
     */
    override fun showLocale(locale: String) {
        binding.buttonNext.text = requireContext().getLocalizedString(
            id = R.string.next,
            locale = LocaleUtils.toLocale(locale)
        )
        binding.title.text = requireContext().getLocalizedString(
            id = R.string.choose_native_language,
            locale = LocaleUtils.toLocale(locale)
        )
    }

    /**
     * Snaps the target row to the top edge, which is why scrollToLanguage subtracts centerPosition
     * to bring the chosen row near the center.
     */
    class CenterSmoothScroller(context: Context) : LinearSmoothScroller(context) {
        override fun getVerticalSnapPreference(): Int = SNAP_TO_START
        override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics?): Float {
            // The result is milliseconds per pixel, so each inch takes about 33 ms; e.g. at 440
            // dpi it is 0.075 ms per pixel. Missing metrics fall back to a divisor of 1.
            return 33f / (displayMetrics?.densityDpi?.toFloat() ?: 1f)
        }
    }

}
