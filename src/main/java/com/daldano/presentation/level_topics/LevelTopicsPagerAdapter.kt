/*
 * Supplies the level-topics pager with its pages: a topics page always, plus a language level page
 * when the levels flag is on at construction time.
 */
package com.daldano.presentation.level_topics

import androidx.annotation.Keep
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.core.FeatureFlags
import com.daldano.domain.analytics.AppEvent
import com.daldano.presentation.settings.language_level.LanguageLevelFragment
import com.daldano.presentation.settings.topics.TopicsFragment

class LevelTopicsPagerAdapter(fragmentActivity: FragmentActivity, private val screenOpenedFrom: AppEvent.LevelAndTopicsChangeSourceScreen) : FragmentStateAdapter(fragmentActivity) {

    /**
     * Item order sets the positions the fragment relies on, topics at 0 and levels at 1, and the
     * list size sets the page count.
     */
    val items = arrayListOf<Fragment>().apply {
        add(TopicsFragment(screenOpenedFrom = screenOpenedFrom, hideToolbar = true))
        if (FeatureFlags.isLevelsEnabled()) {
            add(LanguageLevelFragment(screenOpenedFrom = screenOpenedFrom, hideToolbar = true))
        }
    }

    override fun getItemCount(): Int = items.size

    /**
     * Creates a new fragment per call, of the same kind as the item at that position.
     */
    override fun createFragment(position: Int): Fragment = when (items[position]) {
        is TopicsFragment -> TopicsFragment(screenOpenedFrom = screenOpenedFrom, hideToolbar = true)
        else -> LanguageLevelFragment(screenOpenedFrom = screenOpenedFrom, hideToolbar = true)
    }

    /**
     * Passed as openedTab in the navigation arguments; the fragment maps LEVEL to page 1 and
     * TOPICS to page 0.
     */
    @Keep
    enum class LevelTopicsItem {
        LEVEL,
        TOPICS,
    }

}
