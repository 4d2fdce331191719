/*
 * Checks the Room database on an in-memory instance that is built for each test and closed after
 * it. Main-thread queries are allowed, so every Rx call can be blocked on directly. One test
 * writes through each DAO in turn and reads the rows back. The other runs the first-start loaders,
 * which read bundled assets, and checks the rows they leave behind.
 */
package com.daldano.data

import android.app.Application
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import android.content.Context
import app.core.CachedOnboardingTestResultEntity
import app.core.LetterJsonLoader
import app.core.LetterRepositoryImpl
import app.core.PermissionStats
import app.core.PreferenceStore
import app.core.SimilarWordModel
import app.core.TopicModel
import app.core.UpdateSimilarWordsUseCase
import app.core.UpdateSttMisspellingUseCase
import app.core.WordModel
import com.daldano.data.room.BrightDataBase
import com.daldano.data.server.TopicsResponse
import com.google.gson.Gson
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.Date

/** The Room database of the first commit's generated code: tables, DAOs and queries work together. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BrightDataBaseTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()
    /**
     * In memory, so nothing carries over between tests; allowMainThreadQueries lets blockingAwait
     * and blockingGet run on the test thread.
     */
    private val db = Room.inMemoryDatabaseBuilder(context, BrightDataBase::class.java)
        .allowMainThreadQueries().build()

    @After
    fun close() = db.close()

    @Test
    fun storesAndReadsBack() {
        db.sentenceDao().saveTopics(listOf(TopicModel(1, "Food", "Еда", true, 1, false), TopicModel(2, "Travel", "Путешествия", true, 2, false))).blockingAwait()
        // After topic 2 is marked selected, the query is expected to return its id alone.
        db.sentenceDao().setTopicSelected(2, true).blockingAwait()
        assertEquals(listOf(2L), db.sentenceDao().getSelectedTopics().blockingGet().map { it.id })

        db.subscriptionDao().updateWords(listOf(WordModel(101, 1, "apple", "яблоко", isEnabled = true), WordModel(201, 2, "ticket", "билет", isEnabled = true))).blockingAwait()
        // Only word 201 is linked to topic 2 through its second field.
        assertEquals(listOf("ticket"), db.subscriptionDao().getWordsByTopic(2).blockingGet().map { it.writing })
        // Both enabled words saved above are counted.
        assertEquals(2, db.subscriptionDao().getNewWordsCount().blockingGet())

        // One fixed instant, so the visit is stored and looked up by an equal Date.
        val today = Date(1_700_000_000_000)
        db.userDao().updateVisit(PermissionStats(date = today, atLeastOneTaskFinished = true, learnWordsGoal = 5)).blockingAwait()
        assertEquals(5, db.userDao().getVisitByDate(today).blockingGet().learnWordsGoal)

        db.progressDao().saveAnswers(listOf(CachedOnboardingTestResultEntity("q1", true, "a2"))).blockingAwait()
        assertEquals(listOf(CachedOnboardingTestResultEntity("q1", true, "a2")), db.progressDao().observeAnswers().blockingGet())

        db.lessonDao().saveSimilarWords(listOf(SimilarWordModel(101, listOf(102L, 103L)))).blockingAwait()
        // The options come back in the order they were stored.
        assertEquals(listOf(102L, 103L), db.lessonDao().getByWordId(101).blockingGet()!!.options)
        // The count is zero even though two enabled words were saved above through
        // subscriptionDao.
        assertEquals(0, db.wordDao().countEnabledWords().blockingGet())
    }

    @Test
    fun firstStartContentLoadsFromAssets() {
        // A separate preferences file keeps this test's flags apart from the app's own.
        val preferences = PreferenceStore(context, context.getSharedPreferences("test", Context.MODE_PRIVATE))
        // blockingAwait makes each loader finish before the next one starts.
        LetterJsonLoader(context, LetterRepositoryImpl(db.dictionaryDao()), preferences).update().blockingAwait()
        UpdateSimilarWordsUseCase(context, db.lessonDao()).update().blockingAwait()
        UpdateSttMisspellingUseCase(context, db.purchaseDao()).update().blockingAwait()

        // The letter table holds 36 rows after loading from the assets.
        assertEquals(36, db.query("SELECT COUNT(*) FROM LetterModel", null).use { it.moveToFirst(); it.getInt(0) })
        // The asset's order 102, 104, 103 is kept, unlike the sorted list the first test stored.
        assertEquals(listOf(102L, 104L, 103L), db.lessonDao().getByWordId(101).blockingGet()!!.options)
        assertEquals(listOf("bred", "bret"), db.purchaseDao().getMisspelling(102).blockingGet().misspellings)
        // The topics asset is read directly with Gson to check the bundled file's first word.
        val topics = context.assets.open("json/topics/data_en_ru.json").reader().use { Gson().fromJson(it, TopicsResponse::class.java) }
        assertEquals("яблоко", topics.topics.first().words.first().translation)
    }
}
