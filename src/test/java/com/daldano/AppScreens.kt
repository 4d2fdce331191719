package com.daldano

import android.content.Context
import android.os.Bundle
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.room.Room
import com.cleverapps.english.R
import com.daldano.data.room.BrightDataBase
import com.daldano.presentation.choose_language.ChooseLanguageActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Locale

/**
 * Opens a destination of the app's nav graph as the app does, in one of its Hilt activities
 * (SingleActivity's graph starts at the onboarding pager), and waits for what the io scheduler delivers.
 */
object AppScreens {
    fun open(destination: Int, args: Bundle? = null): NavHostFragment {
        val host = Robolectric.buildActivity(ChooseLanguageActivity::class.java).setup().get()
        val navHost = NavHostFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, navHost).setPrimaryNavigationFragment(navHost).commitNow()
        navHost.navController.setGraph(navHost.navController.navInflater.inflate(R.xml.nav_graph).apply { setStartDestination(destination) }, args)
        idle()
        return navHost
    }

    val NavHostFragment.current: Fragment get() = childFragmentManager.primaryNavigationFragment!!

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Lets debounced click listeners take the next tap. */
    fun later() { ShadowSystemClock.advanceBy(Duration.ofSeconds(2)); idle() }

    fun until(done: () -> Boolean) {
        repeat(150) { idle(); if (done()) return; Thread.sleep(30) }
        error("condition not reached")
    }

    /** The row at [position], laid out. */
    fun row(recycler: RecyclerView, position: Int): View {
        val exactly = { size: Int -> View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY) }
        until { recycler.measure(exactly(1080), exactly(8000)); recycler.layout(0, 0, 1080, 8000); recycler.findViewHolderForAdapterPosition(position) != null }
        return recycler.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /**
     * The reward configuration's periods, in days from now: the cashback from [cashbackStart] to [cashbackEnd], then
     * the withdrawal until [withdrawalEnd].
     */
    fun rewardPeriods(app: App, cashbackStart: Int, cashbackEnd: Int, withdrawalEnd: Int) {
        val day = 24 * 3600 * 1000L
        val iso = { days: Int -> SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US).format(System.currentTimeMillis() + days * day) }
        var configuration by app.appPreferences.rewardConfiguration()
        configuration = """{"cashbackStartDate":"${iso(cashbackStart)}","cashbackEndDate":"${iso(cashbackEnd)}","withdrawalStartDate":"${iso(cashbackEnd)}","withdrawalEndDate":"${iso(withdrawalEnd)}"}"""
    }

    /** The app's database file, opened beside the app's own instance to put in what a test starts from. */
    fun database(context: Context): BrightDataBase =
        Room.databaseBuilder(context, BrightDataBase::class.java, "bright_database").allowMainThreadQueries().build()

    /** The backend stand-in's words: 101, 102 known; 103, 104 learned, waiting for repetition; 201 learning with an error; 202 new. */
    fun seedWords(context: Context) = database(context).apply {
        val sql = openHelper.writableDatabase
        for ((id, name) in listOf(1 to "Food", 2 to "Travel"))
            sql.execSQL("INSERT OR REPLACE INTO TopicModel (id, originalName, translatedName, isEnabled, `order`, isSelected) VALUES (?, ?, ?, 1, ?, 1)", arrayOf<Any>(id, name, name, id))
        for ((id, writing) in listOf(101 to "apple", 102 to "bread", 103 to "to cook", 104 to "delicious", 201 to "ticket", 202 to "luggage"))
            sql.execSQL("INSERT OR REPLACE INTO WordModel (id, topicId, writing, translation, isEnabled, priority, level, showCount) VALUES (?, ?, ?, ?, 1, 0, 1, 0)",
                arrayOf<Any>(id, id / 100, writing, "~$writing"))
        val day = 24 * 3600 * 1000L
        val now = System.currentTimeMillis()
        fun progress(id: Int, known: Int, error: Int, learned: Long?, repeat: Long?) = sql.execSQL(
            "INSERT OR REPLACE INTO LearningProgressModel (id, creationDate, trainingProgress, trainingError, repetitionStep, repetitionDate, learnedDate, onFastBrain, " +
                "repetitionFastBrainStep, markedAsKnown, deletedByUser, translationPracticeFinished) VALUES (?, ?, 0, ?, 1, ?, ?, 0, 0, ?, 0, 0)",
            arrayOf<Any?>(id, now - day, error, repeat, learned, known))
        progress(101, 1, 0, null, null); progress(102, 1, 0, null, null)
        progress(103, 0, 0, now - day, now - day); progress(104, 0, 0, now - day, now + day)
        progress(201, 0, 1, null, null)
    }
}
