package app.core

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

/** Pager settings of the onboarding pagers: neighbours kept alive, no overscroll glow. */
fun ViewPager2.applyPagerDefaults() {
    offscreenPageLimit = 1
    (getChildAt(0) as? RecyclerView)?.overScrollMode = View.OVER_SCROLL_NEVER
}
