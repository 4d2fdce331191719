package app.core

import androidx.viewpager2.widget.ViewPager2
import com.daldano.databinding.FragmentNotificationsAccessPageBinding

/** A page told when it is entered and left; it says whether it may be swiped and shows the dots. */
interface PageLifecycle : NeighborPage {
    fun onPageEnter()

    fun isSwipeEnabled(): Boolean

    fun hasIndicator(): Boolean
}

/** A page next to the one on screen, told when the pager leaves it. */
interface NeighborPage {
    fun onPageLeave()
}

/** A page that asks for a permission: its next button goes to the presenter, not to the next page. */
interface PermissionPage

/** A page that may hold the pager until it is answered. */
interface CanProceed {
    fun canProceed(): Boolean
}

/** A page whose content the host can reload. */
interface RefreshablePage {
    fun refreshContent()
}

fun ViewPager2.smoothScrollToPage(page: Int) = setCurrentItem(page, true)

/** The onboarding pager's last page (MainPagerAdapter): why reminders help; next asks for the notifications permission. */
class SettingsFragment :
    BindingFragment<FragmentNotificationsAccessPageBinding>(FragmentNotificationsAccessPageBinding::inflate),
    PageLifecycle, PermissionPage {

    override fun onPageEnter() = Unit

    override fun onPageLeave() = Unit

    override fun isSwipeEnabled() = false

    override fun hasIndicator() = false
}
