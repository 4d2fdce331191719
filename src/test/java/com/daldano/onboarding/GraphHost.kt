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
class GraphHost(start: Int, args: Bundle? = null) {
    val activity: ChooseLanguageActivity = Robolectric.buildActivity(ChooseLanguageActivity::class.java).setup().get()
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
