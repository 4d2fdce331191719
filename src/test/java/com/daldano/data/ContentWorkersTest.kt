/*
 * Runs the content workers through the app's own worker factory against a backend server started
 * once for the class. It checks what each worker leaves in the database, the preferences and the
 * files directory. One test drives the real start from SplashActivity, so WorkManager runs the
 * queued unique work once the host has a network. The other builds each worker with
 * TestListenableWorkerBuilder and runs them in a fixed order. That order matters: the topics
 * revision goes from the bundled one to the backend's, and the speech files come from an archive
 * on the same server.
 */
package com.daldano.data

import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.cleverapps.english.R
import com.daldano.AppScreens
import com.daldano.Host
import com.daldano.StartApp
import com.daldano.presentation.splash.SplashActivity
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.testing.TestListenableWorkerBuilder
import backend.BackendServer
import com.google.gson.JsonPrimitive
import com.daldano.App
import com.daldano.data.room.BrightDataBase
import com.daldano.data.workers.UpdateAlphabetWorker
import com.daldano.data.workers.UpdateSimilarWordsWorker
import com.daldano.data.workers.UpdateSpeechWorker
import com.daldano.data.workers.UpdateSttMisspellingWorker
import com.daldano.data.workers.UpdateTopicsWorker
import com.daldano.data.workers.UpdateUserCountryWorker
import com.daldano.data.workers.UpdateW2wAccessWorker
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File
import java.util.concurrent.TimeUnit

/** The content workers, made by the app's own worker factory, fill the store (backend stand-in for the network ones). */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class ContentWorkersTest {
    private val app = ApplicationProvider.getApplicationContext<App>()

    /** Builds the worker with WorkManager's test support and the app's factory, and runs it to its result. */
    private fun run(workerClass: Class<out ListenableWorker>, input: Data = Data.EMPTY): ListenableWorker.Result {
        // The worker is built with the app's factory, so it gets the app's dependencies instead of
        // WorkManager's reflective default.
        val worker = TestListenableWorkerBuilder.from(app, workerClass).setInputData(input)
            .setWorkerFactory(app.workManagerConfiguration.workerFactory).build()
        val result = worker.startWork()
        // The loop pumps the looper in 10 ms steps with no limit, so a worker that never ends
        // hangs the test.
        while (!result.isDone) shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS)
        return result.get()
    }

    /**
     * As the start runs them: the network-constrained updates that App.onCreate queued, and the topics update that
     * the language choice queues, run through WorkManager once the host has a network, and store the stand-in's answers.
     */
    @Test
    fun queuedUpdatesRunOnTheHostsNetwork() {
        // The returned activity is the language choice, which holds the recycler and the next
        // button used below.
        val choice = StartApp.followFrom(SplashActivity::class.java)
        val work = WorkManager.getInstance(app)
        // A unique name counts as done only if it has at least one WorkInfo and every one of them
        // succeeded, so a name that was never queued never passes.
        val done = { name: String -> work.getWorkInfosForUniqueWork(name).get().let { infos -> infos.isNotEmpty() && infos.all { it.state == WorkInfo.State.SUCCEEDED } } }
        Host.awaitWithNetwork { done("UpdateUserCountryWorker") && done("UpdateW2wAccessWorker") }
        val userCountry by app.appPreferences.userCountry()
        assertEquals("DE", userCountry)
        // The calls record holds request lines as JSON strings, so membership is tested with a
        // JsonPrimitive.
        assertTrue(JsonPrimitive("POST /app-portal/w2w/checkAccess") in backend.records["calls"]!!)

        val recycler = choice.findViewById<RecyclerView>(R.id.recycler)
        // Row 2 of the language list is picked, and AppScreens.later lets the selection settle
        // before next is tapped.
        AppScreens.row(recycler, 2).performClick()
        AppScreens.later()
        choice.findViewById<View>(R.id.buttonNext).performClick()
        val revision by app.appPreferences.revision()
        // revision > 0 keeps the check from passing before the topics import has written the
        // revision.
        Host.awaitWithNetwork { done("UpdatingTopicUnique") && revision > 0 }
        assertEquals(3, revision)
        // The backend's topics queue their speech archives, from the same backend, unpacked where the speech player looks.
        Host.awaitWithNetwork { done("com.cleverapps.english_update_speech_worker_") }
        // A length above zero means the archive was fetched and unpacked, not just that an empty
        // file was created.
        assertTrue(File(app.filesDir, "tenminute/2/201.mp3").length() > 0)
    }

    @Test
    fun contentWorkersUpdateTheStore() {
        // The app's named database file is opened rather than an in-memory one, so the workers'
        // writes are visible here; it is closed at the end.
        val db = Room.databaseBuilder(app, BrightDataBase::class.java, "bright_database").allowMainThreadQueries().build()
        val preferences = app.appPreferences
        val success = ListenableWorker.Result.success()
        var nativeLanguage by preferences.nativeLanguage()
        // Writing the delegate stores the preference, which picks the bundled language file the
        // offline update reads.
        nativeLanguage = "ru"
        val revision by preferences.revision()
        // The bundled topics of the chosen language first, then the backend's newer version.
        assertEquals(success, run(UpdateTopicsWorker::class.java, UpdateTopicsWorker.offlineInputData()))
        // The offline update imports the bundled topics at revision 1; the network update then
        // raises it to the backend's 3.
        assertEquals(1, revision)
        assertEquals(success, run(UpdateTopicsWorker::class.java, UpdateTopicsWorker.networkInputData()))
        assertEquals(3, revision)
        assertTrue(db.query("SELECT COUNT(*) FROM TopicModel", null).use { it.moveToFirst(); it.getInt(0) } > 0)

        // These are the same letter count and option orders the asset-loader test expects.
        assertEquals(success, run(UpdateAlphabetWorker::class.java))
        assertEquals(36, db.query("SELECT COUNT(*) FROM LetterModel", null).use { it.moveToFirst(); it.getInt(0) })
        assertEquals(success, run(UpdateSimilarWordsWorker::class.java))
        assertEquals(listOf(102L, 104L, 103L), db.lessonDao().getByWordId(101).blockingGet()!!.options)
        assertEquals(success, run(UpdateSttMisspellingWorker::class.java))
        assertEquals(listOf("bred", "bret"), db.purchaseDao().getMisspelling(102).blockingGet().misspellings)

        assertEquals(success, run(UpdateUserCountryWorker::class.java))
        val userCountry by preferences.userCountry()
        assertEquals("DE", userCountry)

        // The second argument is passed empty as it stands; the zip is fetched from the backend's
        // base URL.
        assertEquals(success, run(UpdateSpeechWorker::class.java, UpdateSpeechWorker.buildInputData(backend.baseUrl + "speech/2.zip", "")))
        // The test expects exactly three mp3 files; listFiles returns null if the directory is
        // missing, and the !! turns that into a failure.
        assertEquals(3, File(app.filesDir, "tenminute/2").listFiles { f -> f.name.endsWith(".mp3") }!!.size)

        // Calls are counted before the run, because the other test in this class may already have
        // added w2w records.
        val w2wCalls = backend.records["w2w"]?.size ?: 0
        val w2w = run(UpdateW2wAccessWorker::class.java)
        assertTrue(w2w is ListenableWorker.Result.Success)
        // The default is true, so a missing key also fails the check.
        assertFalse(w2w.outputData.getBoolean("has_access", true))
        val w2wAccessExpireTime by preferences.w2wAccessExpireTime()
        assertEquals(0L, w2wAccessExpireTime)
        // Exactly one new backend call per run.
        assertEquals(w2wCalls + 1, backend.records["w2w"]!!.size)
        db.close()
    }

    companion object {
        lateinit var backend: BackendServer

        /** Started before the app, whose graph reads the backend's address when it is made. */
        @BeforeClass @JvmStatic
        fun startBackend() { backend = Host.startBackend() }

        /**
         * Stops the server after the last test of the class.
         */
        @AfterClass @JvmStatic
        fun stopBackend() = backend.stop()
    }
}
