/*
 * Shows the learning topics as a checkbox list on a settings screen. Checkbox changes go to
 * TopicsPresenter, and the view redraws whatever list the presenter sends back through showTopics.
 * The hideToolbar flag and the analytics source screen come from one of three places: the
 * constructor, the navigation arguments or the saved state. restoreState runs in
 * onActivityCreated, which comes after onViewCreated, so the toolbar visibility is applied again
 * once the restored flag is known.
 */
package com.daldano.presentation.settings.topics

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.core.BaseFragment
import app.core.DialogHelper
import app.core.PresenterProvider
import app.core.ScreenTheme
import app.core.ShopAdapter
import app.core.TopicsFragmentArgs
import app.core.setDebouncedClickListener
import com.daldano.domain.analytics.AppEvent
import com.daldano.databinding.FragmentSettingsInnerBinding
import com.cleverapps.english.R
import javax.inject.Inject

@dagger.hilt.android.AndroidEntryPoint(BaseFragment::class)
class TopicsFragment(
    private var screenOpenedFrom: AppEvent.LevelAndTopicsChangeSourceScreen? = null,
    private var hideToolbar: Boolean = false
) : Hilt_TopicsFragment<FragmentSettingsInnerBinding, TopicsView, TopicsPresenter>(
    FragmentSettingsInnerBinding::inflate
), TopicsView {

    @Inject
    lateinit var topicsPresenter: PresenterProvider<TopicsPresenter>

    /**
     * Built on first access. Only the checkbox callback is wired, to the presenter; the other
     * callbacks do nothing.
     */
    private val adapter by lazy {
        ShopAdapter(
            onButtonClick = {},
            onSwitchChanged = { _, _ -> },
            onSubscriptionClick = {},
            onCheckboxChanged = presenter::onCheckBoxChanged
        )
    }

    /**
     * Navigation arguments; only screenOpenedFrom is read, as the last fallback source in
     * restoreState.
     */
    private val viewModel: TopicsFragmentArgs by navArgs()

    override fun showTopics(topics: List<TopicsPresenter.TopicWrapper>) {
        // Rebuilds the adapter rows from the presenter's wrappers each time, using resources for
        // the item text.
        adapter.setItems { TopicSettingsItems.buildItems(resources, topics) }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Both keys are written together, and restoreState only reads the bundle when both keys
        // are present.
        outState.putBoolean(HIDE_TOOLBAR_EXTRA_KEY, hideToolbar)
        outState.putSerializable(SCREEN_OPENED_FROM_EXTRA_KEY, presenter.screenOpenedFrom)
    }

    /**
     * When the toolbar is hidden the base theme is kept; otherwise the inverted colours are used.
     */
    override val uiSettings: ScreenTheme?
        get() = if (hideToolbar) super.uiSettings else ScreenTheme.INVERTED_COLORS

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.apply {
            backButtonImageView.setDebouncedClickListener {
                findNavController().navigateUp()
            }
            titleTextView.text = getString(R.string.settings_topics_for_learning)
            recyclerView.adapter = adapter
            statusBarView.isVisible = !hideToolbar
            backButtonImageView.isVisible = !hideToolbar
            titleTextView.isVisible = !hideToolbar
        }
    }

    override fun createPresenter(): TopicsPresenter = topicsPresenter.get()

    private fun restoreState(savedInstanceState: Bundle?) {
        // The source is taken from the first of these that applies: saved state holding both keys,
        // then a non-null constructor argument, then the navigation argument.
        val openedFrom: AppEvent.LevelAndTopicsChangeSourceScreen? = savedInstanceState.let {
            if (it == null || !it.containsKey(HIDE_TOOLBAR_EXTRA_KEY) || !it.containsKey(SCREEN_OPENED_FROM_EXTRA_KEY)) {
                // return@let leaves the let block early with the constructor value, skipping the
                // navigation argument.
                screenOpenedFrom?.run { return@let this }
                viewModel.screenOpenedFrom
            } else {
                // Overwrites the constructor flag, so a recreated fragment keeps the toolbar state
                // it was saved with.
                hideToolbar = it.getBoolean(HIDE_TOOLBAR_EXTRA_KEY)

                val sourceValue = it
                    .getSerializable(SCREEN_OPENED_FROM_EXTRA_KEY) as AppEvent.LevelAndTopicsChangeSourceScreen?

                sourceValue
            }
        }
        // The presenter reads this on detach to tag the analytics event; a null value means no
        // event is sent.
        presenter.screenOpenedFrom = openedFrom
    }

    override fun showMinimumTopicsError() {
        DialogHelper.showAlert(
            context = requireContext(),
            message = resources.getString(R.string.please_select_at_least_one_topic),
            positiveText = resources.getString(R.string.ok)
        )
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        restoreState(savedInstanceState)
        // Repeats the visibility set in onViewCreated, because restoreState may have just changed
        // hideToolbar.
        binding.apply {
            statusBarView.isVisible = !hideToolbar
            backButtonImageView.isVisible = !hideToolbar
            titleTextView.isVisible = !hideToolbar
        }
    }

    companion object {

        private const val HIDE_TOOLBAR_EXTRA_KEY = "hide_toolbar"
        private const val SCREEN_OPENED_FROM_EXTRA_KEY =
            "screen_opened_from"
    }
}
