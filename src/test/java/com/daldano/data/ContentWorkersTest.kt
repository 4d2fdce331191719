package com.daldano.data

import android.app.Application
import android.content.Context
import android.os.Looper
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import androidx.work.Data
import androidx.work.DelegatingWorkerFactory
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.utils.futures.SettableFuture
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import app.core.AbGroupUseCase
import app.core.ContentDownloader
import app.core.LetterJsonLoader
import app.core.LetterRepositoryImpl
import app.core.LoggingPreferences
import app.core.PreferenceStore
import app.core.UpdateAlphabetWorkerFactory
import app.core.UpdateSimilarWordsUseCase
import app.core.UpdateSimilarWordsWorkerFactory
import app.core.UpdateSpeechWorkerFactory
import app.core.UpdateSttMisspellingUseCase
import app.core.UpdateSttMisspellingWorkerFactory
import app.core.UpdateUserCountryUseCase
import app.core.UpdateUserCountryWorkerFactory
import app.core.UpdateW2wAccessWorkerFactory
import app.core.UserIdManager
import app.core.W2wUseCase
import backend.BackendServer
import com.daldano.data.room.BrightDataBase
import com.daldano.data.server.BaseApi
import com.daldano.data.server.RemoteDataSource
import com.daldano.data.server.UrlProviderModule
import com.daldano.App
import com.daldano.data.workers.UpdateAlphabetWorker
import com.daldano.data.workers.UpdateSimilarWordsWorker
import com.daldano.data.workers.UpdateSpeechWorker
import com.daldano.data.workers.UpdateSttMisspellingWorker
import com.daldano.data.workers.UpdateTopicsWorker
import com.daldano.data.workers.UpdateUserCountryWorker
import com.daldano.data.workers.UpdateW2wAccessWorker
import kotlinx.coroutines.Dispatchers
import org.junit.After
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.io.File
import java.util.UUID
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/** B1: the content workers, made by the app's worker factories, fill the store (backend stand-in for the network ones). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ContentWorkersTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val db = Room.inMemoryDatabaseBuilder(context, BrightDataBase::class.java).allowMainThreadQueries().build()
    private val shared = context.getSharedPreferences("test", Context.MODE_PRIVATE)
    private val preferences = PreferenceStore(context, shared)
    private val api = Retrofit.Builder().baseUrl(UrlProviderModule().provideApiUrl().baseUrl)
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build().create(BaseApi::class.java)
    private val remote = RemoteDataSource(context, api, preferences,
        UserIdManager(LoggingPreferences.createUidPreference(shared)), AbGroupUseCase(LoggingPreferences.createAbTestPreference(shared)))
    private val executor = Executors.newSingleThreadExecutor()

    /** The app's factories, joined as WorkManagerConfigProvider joins them. */
    private val factory = DelegatingWorkerFactory().apply {
        addFactory(UpdateAlphabetWorkerFactory(LetterJsonLoader(context, LetterRepositoryImpl(db.dictionaryDao()), preferences)))
        addFactory(UpdateSimilarWordsWorkerFactory(UpdateSimilarWordsUseCase(context, db.lessonDao())))
        addFactory(UpdateSttMisspellingWorkerFactory(UpdateSttMisspellingUseCase(context, db.purchaseDao())))
        addFactory(UpdateUserCountryWorkerFactory(UpdateUserCountryUseCase(remote, preferences)))
        addFactory(UpdateSpeechWorkerFactory(ContentDownloader(context)))
        addFactory(UpdateW2wAccessWorkerFactory(W2wUseCase(context, remote, preferences)))
    }

    @After
    fun tearDown() {
        db.close()
    }

    /** Creates the worker as WorkManager does and runs it to its result. */
    private fun run(workerClass: Class<out ListenableWorker>, input: Data = Data.EMPTY, factory: WorkerFactory = this.factory): ListenableWorker.Result {
        val params = WorkerParameters(UUID.randomUUID(), input, emptyList(), WorkerParameters.RuntimeExtras(), 0, 0, executor,
            Dispatchers.Default, WorkManagerTaskExecutor(executor), factory, { _, _, _ -> done() }, { _, _, _ -> done() })
        val result = factory.createWorkerWithDefaultFallback(context, workerClass.name, params)!!.startWork()
        while (!result.isDone) shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS)
        return result.get()
    }

    private fun done() = SettableFuture.create<Void>().apply { set(null) }

    @Test
    fun contentWorkersUpdateTheStore() {
        val success = ListenableWorker.Result.success()
        assertEquals(success, run(UpdateAlphabetWorker::class.java))
        assertEquals(36, db.query("SELECT COUNT(*) FROM LetterModel", null).use { it.moveToFirst(); it.getInt(0) })
        assertEquals(success, run(UpdateSimilarWordsWorker::class.java))
        assertEquals(listOf(102L, 104L, 103L), db.lessonDao().getByWordId(101).blockingGet()!!.options)
        assertEquals(success, run(UpdateSttMisspellingWorker::class.java))
        assertEquals(listOf("bred", "bret"), db.purchaseDao().getMisspelling(102).blockingGet().misspellings)

        assertEquals(success, run(UpdateUserCountryWorker::class.java))
        assertEquals("DE", shared.getString("userCountry", null))

        assertEquals(success, run(UpdateSpeechWorker::class.java, UpdateSpeechWorker.buildInputData(backend.baseUrl + "speech/2.zip", "")))
        assertEquals(3, File(context.filesDir, "tenminute").listFiles { f -> f.name.endsWith(".mp3") }!!.size)

        val w2w = run(UpdateW2wAccessWorker::class.java)
        assertTrue(w2w is ListenableWorker.Result.Success)
        assertFalse(w2w.outputData.getBoolean("has_access", true))
        assertEquals(0L, shared.getLong("w2wAccessExpireTime", -1))
        assertEquals(1, backend.records["w2w"]!!.size)
    }

    /** The topics worker, made by the app's own factory, imports the bundled topics of the chosen language, then the newer ones of the backend. */
    @Test
    @Config(application = App::class)
    fun topicsWorkerImportsTopicsOfANewerVersion() {
        val app = ApplicationProvider.getApplicationContext<App>()
        val appDb = Room.databaseBuilder(app, BrightDataBase::class.java, "bright_database").allowMainThreadQueries().build()
        val factory = app.workManagerConfiguration.workerFactory
        val revision by app.appPreferences.revision()
        var nativeLanguage by app.appPreferences.nativeLanguage()
        nativeLanguage = "ru"
        assertEquals(ListenableWorker.Result.success(), run(UpdateTopicsWorker::class.java, UpdateTopicsWorker.offlineInputData(), factory))
        assertEquals(1, revision)
        assertEquals(ListenableWorker.Result.success(), run(UpdateTopicsWorker::class.java, UpdateTopicsWorker.networkInputData(), factory))
        assertEquals(3, revision)
        assertTrue(appDb.query("SELECT COUNT(*) FROM TopicModel", null).use { it.moveToFirst(); it.getInt(0) } > 0)
        appDb.close()
    }

    companion object {
        lateinit var backend: BackendServer

        /** Started before the app, whose graph reads the backend's address when it is made. */
        @BeforeClass @JvmStatic
        fun startBackend() { backend = BackendServer(0).start().also { it.pointAppHere() } }

        @AfterClass @JvmStatic
        fun stopBackend() = backend.stop()
    }
}
