/*
 * Runs an onboarding flow of pages in a ViewPager2 with Next, Later and Back buttons and a dot
 * indicator, and hands permission steps and leaving the flow to the presenter. Pages opt into
 * behaviour by implementing interfaces: PageLifecycle for enter/leave, swiping and the indicator,
 * NeighborPage, Selectable, CanProceed, PermissionPage and RefreshablePage. Button-driven moves
 * call onPageEnter themselves and set programmaticScroll so the page-change callback does not call
 * it again, while swipes get onPageEnter from the callback. On the last page Next calls
 * presenter.onNextClicked, and the presenter answers through the open* methods.
 */
package com.daldano.presentation.onboarding

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.View
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.viewpager2.widget.ViewPager2
import com.daldano.databinding.FragmentOnboardingRootBinding
import com.daldano.presentation.base.BaseSingleActivity
import com.daldano.presentation.onboarding.pages.paywall_challenge.PaywallContext
import com.daldano.presentation.settings.dialog_permission.PermissionDialogType
import app.core.CanProceed
import app.core.MainPagerAdapter
import app.core.MvpFragment
import app.core.NavControllerHelper
import app.core.NavigationHelper
import app.core.NeighborPage
import app.core.NotificationsAccessPresenter
import app.core.NotificationsAccessView as OnboardingView
import app.core.PageLifecycle
import app.core.PermissionDialog
import app.core.PermissionPage
import app.core.PresenterProvider
import app.core.Refreshable
import app.core.RefreshablePage
import app.core.ScreenTheme
import app.core.Selectable
import app.core.setDebouncedClickListener
import app.core.smoothScrollToPage
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint(MvpFragment::class)
class OnboardingFragment : Hilt_OnboardingFragment<FragmentOnboardingRootBinding, OnboardingView, NotificationsAccessPresenter>(
        FragmentOnboardingRootBinding::inflate
    ), OnboardingView, Refreshable {
    override val uiSettings: ScreenTheme = ScreenTheme.defaultTheme()
    /**
     * Set just before a button-driven scroll and cleared by the next onPageSelected.
     */
    private var programmaticScroll = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.buttonNext.setDebouncedClickListener { onNextAction() }
        binding.laterTextView.setDebouncedClickListener { onSkipAction() }
        binding.buttonBack.setDebouncedClickListener { goToPreviousPage() }
        // Runs on every onViewCreated, so a view rebuilt after Back gets a new adapter and a new
        // page callback.
        setupViewPager()
    }

    override fun openWelcome() {
        val navController = NavControllerHelper.findNavController(this)
        NavigationHelper.navigate(navController, OnboardingFragmentDirections.actionToWelcome())
    }

    override fun showNotificationPermissionDialog() {
        PermissionDialog(PermissionDialogType.Notifications).show(childFragmentManager, "[PermissionDialog]")
    }

    override fun attachPresenter() {
        super.attachPresenter()
        // The cast throws if the host activity is not a BaseSingleActivity. The presenter is told
        // the activity is resumed before it checks for a pending grant.
        presenter.onActivityResumed(requireActivity() as BaseSingleActivity)
        presenter.checkPendingGrant()
    }

    override fun openTraining() {
        val navController = NavControllerHelper.findNavController(this)
        NavigationHelper.navigate(navController, OnboardingFragmentDirections.actionToTraining())
    }

    override fun openExactAlarmSettings() {
        val intent = Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM)
        // The package: URI limits the system exact-alarm screen to this app's own entry.
        intent.data = Uri.fromParts("package", requireContext().packageName, null)
        startActivity(intent)
    }

    override fun openPaywall() {
        val navController = NavControllerHelper.findNavController(this)
        NavigationHelper.navigate(navController, OnboardingFragmentDirections.actionFragmentLoading(PaywallContext.ONBOADRING))
    }

    override fun refresh() {
        // Takes the first RefreshablePage in the adapter's fragment list, whichever page is
        // showing, and refreshes only that one. It does nothing if there is none.
        val currentRefreshable = pagerAdapter.value.fragments.firstOrNull { it is RefreshablePage } as? RefreshablePage
        if (currentRefreshable != null) {
            currentRefreshable.refreshContent()
        }
    }

    /**
     * The adapter is built in setupViewPager, after the view exists: one for each view, since an adapter that a
     * pager held cannot attach to the view rebuilt after Back (it takes the pages it kept from the saved state).
     */
    private var pagerAdapter = lazy { MainPagerAdapter(this) }

    override fun createPresenter(): NotificationsAccessPresenter = onboardingFragmentPresenter.get()

    private fun onSkipAction() {
        val currentFragment = pagerAdapter.value.fragmentAt(binding.viewPager.currentItem)
        // A page that is not Selectable always advances, and a Selectable page advances only once
        // something is selected.
        val canGoNext = currentFragment !is Selectable || currentFragment.isSelected
        if (canGoNext) goToNextPage()
    }

    private fun onNextAction() {
        val currentFragment = pagerAdapter.value.fragmentAt(binding.viewPager.currentItem)
        // Next never pages directly from a PermissionPage: the presenter decides, and it can
        // advance later through goToNextPage, which is part of the view interface.
        if (currentFragment is PermissionPage) {
            presenter.onActivityReady(requireActivity() as BaseSingleActivity)
            return
        }
        // A CanProceed page blocks Next until canProceed() returns true, and any other page
        // advances at once.
        val canGoNext = currentFragment !is CanProceed || currentFragment.canProceed()
        if (canGoNext) goToNextPage()
    }

    private fun setupViewPager() = with(binding) {
        // A fresh lazy replaces the old one here, so later pagerAdapter.value reads in this view's
        // lifetime return this adapter.
        pagerAdapter = lazy { MainPagerAdapter(this@OnboardingFragment) }
        viewPager.adapter = pagerAdapter.value
        // Keep neighbouring pages alive
        viewPager.offscreenPageLimit = 10
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                val currentFrag = pagerAdapter.value.fragmentAt(position)
                val current = currentFrag as? PageLifecycle
                // The bounds checks make leftFrag null on page 0 and rightFrag null on the last
                // page, so an edge page only notifies the neighbour it has.
                val leftFrag = (if (position - 1 >= 0) pagerAdapter.value.fragmentAt(position - 1)
                    else null) as? NeighborPage
                val rightFrag = (if (position + 1 <= pagerAdapter.value.itemCount - 1) pagerAdapter.value.fragmentAt(position + 1)
                    else null) as? NeighborPage
                if (programmaticScroll) {
                    // The flag is used up by the first selection after a button move, so a later
                    // swipe notifies again.
                    programmaticScroll = false // si el cambio fue programático, no notificar enter
                } else {
                    current?.onPageEnter()
                }
                // Both neighbours get onPageLeave on every selection, not only the page that was
                // just left.
                leftFrag?.onPageLeave()
                rightFrag?.onPageLeave()
                // Swiping stays enabled only while the current page is a PageLifecycle whose
                // isSwipeEnabled() is true, and every other page can be left only with the
                // buttons.
                viewPager.isUserInputEnabled = current?.isSwipeEnabled() ?: false
                updateBackButton(position)
                updateLaterButton()
                updateIndicator(position)
            }
        })
    }

    private fun updateLaterButton() = with(binding) {
        val currentFragment = pagerAdapter.value.fragmentAt(viewPager.currentItem)
        laterTextView.isVisible = currentFragment is Selectable
    }

    override fun goToNextPage() = with(binding) {
        // With 5 pages, currentItem 4 hands off to the presenter and currentItem 0 to 3 scrolls
        // forward. With 0 pages neither branch matches and nothing happens.
        if (viewPager.currentItem + 1 == pagerAdapter.value.itemCount) {
            presenter.onNextClicked()
        } else if (viewPager.currentItem < pagerAdapter.value.itemCount - 1) {
            val next = viewPager.currentItem + 1
            val current = pagerAdapter.value.fragmentAt(viewPager.currentItem) as? PageLifecycle
            val nextFrag = pagerAdapter.value.fragmentAt(next) as? PageLifecycle
            programmaticScroll = true
            // The target's onPageEnter runs before the scroll starts and the current page's
            // onPageLeave after it, and the callback then skips the second enter because of the
            // flag.
            nextFrag?.onPageEnter()
            viewPager.smoothScrollToPage(next)
            current?.onPageLeave()
        }
    }

    fun goToPreviousPage() = with(binding) {
        // On the first page Back does nothing, and the Back button is hidden there anyway.
        if (viewPager.currentItem > 0) {
            val prev = viewPager.currentItem - 1
            val current = pagerAdapter.value.fragmentAt(viewPager.currentItem) as? PageLifecycle
            val prevFrag = pagerAdapter.value.fragmentAt(prev) as? PageLifecycle
            programmaticScroll = true
            prevFrag?.onPageEnter()
            viewPager.smoothScrollToPage(prev)
            current?.onPageLeave()
        }
    }

    private fun updateBackButton(position: Int) {
        binding.buttonBack.isVisible = position != 0
    }

    private fun updateIndicator(position: Int) = with(binding) {
        val currentFragment = pagerAdapter.value.fragmentAt(viewPager.currentItem)
        val lifecycle = currentFragment as? PageLifecycle
        // The indicator shows only when the current page is a PageLifecycle whose hasIndicator()
        // returns true.
        indicator.isGone = (lifecycle?.hasIndicator() ?: false) == false
        // The dot is picked by position while the page is read from currentItem. A position past
        // the last dot leaves the selection as it was, so pages beyond the dot count keep the
        // previous dot.
        if (position < indicator.dotsCount) {
            indicator.setDotSelection(position)
        }
    }

    @Inject
    lateinit var onboardingFragmentPresenter: PresenterProvider<NotificationsAccessPresenter>
}
