package com.daldano.onboarding

import android.os.Bundle
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.cleverapps.english.R
import com.daldano.presentation.choose_language.ChooseLanguageActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The app's navigation graph hosted in a Hilt activity, started at [start] with [args] (SingleActivity cannot inflate
 * while its graph's start, OnboardingFragment, is out of the build).
 */
class GraphHost(start: Int, args: Bundle? = null, visible: Boolean = false) {
    val activity: ChooseLanguageActivity = windowVisible(visible) { Robolectric.buildActivity(ChooseLanguageActivity::class.java).setup().get() }
    private val navHost = NavHostFragment()
    val nav get() = navHost.navController

    init {
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, navHost).setPrimaryNavigationFragment(navHost).commitNow()
        nav.setGraph(nav.navInflater.inflate(R.xml.nav_graph).apply { setStartDestination(start) }, args)
        // Debounced buttons ignore taps in the first 700 ms of uptime.
        idle(1000)
    }

    @Suppress("UNCHECKED_CAST")
    fun <F : Fragment> fragment(): F = navHost.childFragmentManager.primaryNavigationFragment as F

    fun idle(millis: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /** Presenters load on the io scheduler and answer on the main looper. */
    fun until(done: () -> Boolean): Boolean {
        repeat(100) { idle(); if (done()) return true; Thread.sleep(30) }
        return false
    }

    /** Taps [view] once the debounce interval since the last tap has passed. */
    fun tap(view: View) { idle(800); view.performClick(); idle() }

    /**
     * Robolectric's legacy graphics adds windows without ADD_FLAG_APP_VISIBLE unless this property is set: every view's
     * window is then GONE, drawables stay invisible and Lottie animations never play (nor end). Only where a screen waits
     * for a Lottie end: on some screens (the challenge paywall) a visible window's frames never let the looper idle.
     */
    private fun <T> windowVisible(visible: Boolean, make: () -> T): T {
        if (!visible) return make()
        val key = "robolectric.areWindowsMarkedVisible"
        val old = System.setProperty(key, "true")
        try { return make() } finally { if (old == null) System.clearProperty(key) else System.setProperty(key, old) }
    }

    /** The laid-out row [position] of [recycler]. */
    fun row(recycler: RecyclerView, position: Int): View {
        val exactly = { size: Int -> View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY) }
        until {
            if (recycler.findViewHolderForAdapterPosition(position) == null) {
                recycler.measure(exactly(1080), exactly(4000)); recycler.layout(0, 0, 1080, 4000)
            }
            recycler.findViewHolderForAdapterPosition(position) != null
        }
        return recycler.findViewHolderForAdapterPosition(position)!!.itemView
    }
}
