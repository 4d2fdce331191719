/*
 * Hosts a tabbed pager of topics and, when the levels flag is on, language levels, with a back
 * button that pops the navigation stack. onViewCreated builds the adapter from the navigation
 * args, links tabs to pages with TabLayoutMediator, picks the starting page and applies the
 * topics-only layout. onDestroyView tears the pages down and detaches the adapter.
 */
package com.daldano.presentation.level_topics

import android.os.Bundle
import android.view.View
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.core.BaseFragment
import app.core.FeatureFlags
import com.daldano.databinding.FragmentLevelTopicsBinding
import app.core.LevelTopicsPresenter
import app.core.PresenterProvider
import app.core.ScreenTheme
import app.core.setDebouncedClickListener
import com.cleverapps.english.R
import com.google.android.material.tabs.TabLayoutMediator
import javax.inject.Inject

@dagger.hilt.android.AndroidEntryPoint(BaseFragment::class)
class LevelTopicsFragment : Hilt_LevelTopicsFragment<FragmentLevelTopicsBinding, Any, LevelTopicsPresenter>(FragmentLevelTopicsBinding::inflate) {

    @Inject
    lateinit var levelTopicsPresenter: PresenterProvider<LevelTopicsPresenter>

    override val uiSettings: ScreenTheme = ScreenTheme.colorsStatusBarOnly()

    private val args: LevelTopicsFragmentArgs by navArgs()

    /**
     * Set in onViewCreated, so requireActivity and args are first read once the fragment is attached. Each
     * view gets its own adapter, which is detached from the pager when the view is destroyed.
     */
    private lateinit var pagerAdapter: LevelTopicsPagerAdapter

    override fun createPresenter(): LevelTopicsPresenter = levelTopicsPresenter.get()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.backButtonImageView.setDebouncedClickListener { findNavController().popBackStack() }

        pagerAdapter = LevelTopicsPagerAdapter(
            fragmentActivity = requireActivity(),
            screenOpenedFrom = args.screenOpenedFrom
        )
        binding.viewPager.adapter = pagerAdapter
        // The mediator asks getTabTitle for each position as it creates tabs, so the number of
        // titles follows the adapter's item count.
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            tab.text = getTabTitle(position)
        }.attach()

        selectInitialTab()
        // In topics-only mode the tabs are hidden and a plain title is shown instead.
        binding.tabLayout.isGone = FeatureFlags.isTopicsOnly()
        binding.titleTextView.isVisible = FeatureFlags.isTopicsOnly()
    }

    private fun getTabTitle(position: Int): String {
        // With levels enabled, position 0 is topics and 1 is levels, matching the adapter's order;
        // with neither flag on, every tab gets an empty title.
        if (FeatureFlags.isLevelsEnabled()) {
            return when (position) {
                0 -> getString(R.string.topics)
                1 -> getString(R.string.levels)
                else -> ""
            }
        }
        return if (FeatureFlags.isTopicsOnly() && position == 0) getString(R.string.topics) else ""
    }

    private fun selectInitialTab() {
        // Only with levels enabled does the adapter have a second page, so LEVEL maps to index 1
        // and is applied without scroll animation; otherwise the pager stays on its first page.
        if (FeatureFlags.isLevelsEnabled()) {
            val position = when (args.openedTab) {
                LevelTopicsPagerAdapter.LevelTopicsItem.LEVEL -> 1
                LevelTopicsPagerAdapter.LevelTopicsItem.TOPICS -> 0
            }
            binding.viewPager.setCurrentItem(position, false)
        }
        if (FeatureFlags.isTopicsOnly()) {
        }
    }

    override fun onDestroyView() {
        // Any exception from the items' teardown is printed and swallowed, so the adapter is still
        // detached and super still runs.
        try {
            pagerAdapter.items.forEach { it.onDestroyView() }
        } catch (ex: Throwable) {
            ex.printStackTrace()
        }
        binding.viewPager.adapter = null
        super.onDestroyView()
    }

}
