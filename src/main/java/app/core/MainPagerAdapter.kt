/*
 * Feeds a fixed list of seven page fragments, built once at construction, to a ViewPager2;
 * createFragment and fragmentAt return the same stored instances by position.
 */
package app.core

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

class MainPagerAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {

    val fragments: ArrayList<Fragment>

    init {
        fragments = arrayListOf(
                OnboardingInfoFragment(),
                BindingFragment2(),
                StatisticsFragment(),
                OnboardingAboutPage(),
                OnboardingLevelFragment((fragment as Refreshable)),
                ProfileFragment(),
                SettingsFragment()
        )
    }

    fun fragmentAt(position: Int) = fragments[position]

    override fun createFragment(position: Int) = fragments[position]

    override fun getItemCount() = fragments.size
}
