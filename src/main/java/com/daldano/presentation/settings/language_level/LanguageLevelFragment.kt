/*
 * Shows the language-level settings list and sends checkbox toggles to the presenter. The
 * presenter sends the chosen level set back through showLanguageLevels. The presenter comes from
 * an injected provider via createPresenter. The source screen and the toolbar flag survive
 * recreation through the saved instance state. They are written in onSaveInstanceState and read
 * back in onActivityCreated, where the screen is passed to the presenter. hideToolbar picks both
 * the screen theme and whether the toolbar views show.
 */
package com.daldano.presentation.settings.language_level

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import app.core.BaseFragment
import app.core.LanguageLevelFragmentArgs
import app.core.LanguageLevelOptions
import app.core.LanguageLevelPresenter
import app.core.LanguageLevelView
import app.core.PresenterProvider
import app.core.ScreenTheme
import app.core.ShopAdapter
import androidx.navigation.NavArgsLazy
import androidx.navigation.fragment.findNavController
import app.core.setDebouncedClickListener
import com.daldano.data.deprecated.LanguageLevel
import com.daldano.databinding.FragmentSettingsInnerBinding
import com.daldano.domain.analytics.AppEvent
import com.cleverapps.english.R
import javax.inject.Inject

@dagger.hilt.android.AndroidEntryPoint(BaseFragment::class)
class LanguageLevelFragment(
    private val screenOpenedFrom: AppEvent.LevelAndTopicsChangeSourceScreen? = null,
    private var hideToolbar: Boolean = false
) : Hilt_LanguageLevelFragment<FragmentSettingsInnerBinding, LanguageLevelView, LanguageLevelPresenter>(
    LayoutInflaterBinder.instance
), LanguageLevelView {

    /**
     * A provider is injected rather than a presenter instance, and createPresenter takes one from
     * it when the base class asks.
     */
    @Inject
    lateinit var languageLevelPresenter: PresenterProvider<LanguageLevelPresenter>

    override fun createPresenter(): LanguageLevelPresenter = languageLevelPresenter.get()

    /**
     * Built on first use in onViewCreated. The handler captures the presenter reference current at
     * that moment and sends every checkbox change to it.
     */
    private val settingsAdapter: ShopAdapter by lazy {
        ShopAdapter(
            onCheckboxChanged = CheckBoxChangeHandler(presenter)
        )
    }
    /**
     * The arguments are parsed lazily, so a missing arguments bundle only throws if restoreState
     * reaches them, which needs no usable saved state and a null constructor source screen.
     */
    private val viewModel: LanguageLevelFragmentArgs by NavArgsLazy(
        LanguageLevelFragmentArgs::class
    ) {
        arguments ?: throw IllegalStateException("Fragment $this has null arguments")
    }

    /**
     * Each call rebuilds the whole item list from the given set, using the fragment's resources.
     */
    override fun showLanguageLevels(languageLevels: Set<LanguageLevel>) =
        settingsAdapter.setItems {
            LanguageLevelOptions.buildItems(resources, languageLevels)
        }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(KEY_HIDE_TOOLBAR, hideToolbar)
        // Stores the presenter's current source screen rather than the constructor argument, so a
        // restore gets what the presenter held at save time.
        outState.putSerializable(KEY_SCREEN_OPENED_FROM, presenter.currentSourceScreen())
    }

    /**
     * With the toolbar hidden the base theme is kept; with it shown the screen switches to
     * inverted colors.
     */
    override val uiSettings
        get() = if (hideToolbar) super.uiSettings else ScreenTheme.INVERTED_COLORS

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding) {
            recyclerView.adapter = settingsAdapter

            backButtonImageView.setDebouncedClickListener {
                findNavController().navigateUp()
            }

            titleTextView.text = getString(R.string.settings_my_level)

            // All three toolbar views follow the one flag, so they show or hide together.
            statusBarView.isVisible = !hideToolbar
            backButtonImageView.isVisible = !hideToolbar
            titleTextView.isVisible = !hideToolbar
        }
    }

    // Saved state wins; otherwise the constructor value, then the navigation arguments.
    private fun restoreState(savedInstanceState: Bundle?) {
        // Both keys must be present; a bundle holding only one is treated as if there were no
        // saved state.
        val screenOpenedFrom = if (savedInstanceState != null &&
            savedInstanceState.containsKey(KEY_HIDE_TOOLBAR) &&
            savedInstanceState.containsKey(KEY_SCREEN_OPENED_FROM)
        ) {
            hideToolbar = savedInstanceState.getBoolean(KEY_HIDE_TOOLBAR)
            savedInstanceState.getSerializable(KEY_SCREEN_OPENED_FROM) as
                    AppEvent.LevelAndTopicsChangeSourceScreen
        } else {
            // A non-null constructor value means the navigation arguments are never read.
            this.screenOpenedFrom ?: viewModel.screenOpenedFrom
        }

        // Runs on every creation, fresh or restored, so the presenter always receives a source
        // screen.
        presenter.applySourceScreen(screenOpenedFrom)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        restoreState(savedInstanceState)
    }

    private companion object {

        const val KEY_HIDE_TOOLBAR = "hide_toolbar"
        const val KEY_SCREEN_OPENED_FROM = "screen_opened_from"
    }
}
