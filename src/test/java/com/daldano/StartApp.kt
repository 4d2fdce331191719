package com.daldano

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.work.WorkInfo
import androidx.work.WorkManager
import backend.BackendServer
import com.daldano.presentation.splash.SplashActivity
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The README's start: the backend stand-in starts and the app's URLs point at it, then Robolectric creates
 * App (the host with a connected network and the Play Store's billing service stand-in), launches SplashActivity and follows each activity it starts to the
 * first screen a new user sees, prints that activity and fragment and writes target/start.png of it; then it
 * waits for the user-country update the app queued on its own and prints the calls the stand-in received.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun start() {
        Host.billingService()
        val screen = followFrom(SplashActivity::class.java)
        val fragment = (screen as? FragmentActivity)?.supportFragmentManager?.let(::shownFragment)
        println("Start reached ${screen.javaClass.name}, fragment ${fragment?.javaClass?.name}")
        val view = screen.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        File("target/start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Picture: ${File("target/start.png").absolutePath}")

        val country = { WorkManager.getInstance(screen).getWorkInfosForUniqueWork("UpdateUserCountryWorker").get() }
        Host.awaitWithNetwork { country().all { it.state == WorkInfo.State.SUCCEEDED } }
        println("Backend stand-in at ${backend.baseUrl}; calls it received: ${backend.records["calls"]}")
    }

    companion object {
        lateinit var backend: BackendServer

        @BeforeClass @JvmStatic
        fun startBackend() { backend = Host.startBackend() }

        /** Launches [first] and each activity it starts in turn; returns the last one. */
        fun followFrom(first: Class<out Activity>): Activity {
            var activity: Activity = Robolectric.buildActivity(first).setup().get()
            while (true) {
                shadowOf(Looper.getMainLooper()).idle()
                val next = shadowOf(activity).nextStartedActivity ?: return activity
                @Suppress("UNCHECKED_CAST")
                val type = Class.forName(next.component!!.className) as Class<out Activity>
                activity = Robolectric.buildActivity(type, next).setup().get()
            }
        }

        /** The innermost fragment shown (a NavHostFragment's current page, for example). */
        fun shownFragment(manager: FragmentManager): Fragment? {
            val shown = manager.primaryNavigationFragment ?: manager.fragments.lastOrNull { it.isVisible }
            return shown?.let { shownFragment(it.childFragmentManager) ?: it }
        }
    }
}
