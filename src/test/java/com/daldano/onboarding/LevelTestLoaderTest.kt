/*
 * Builds OnboardingTestLoader on an in-memory database and a private preferences file, then seeds
 * words for three topics. It checks the questions the loader builds from the bundled asset.
 * Answers are saved and the test is marked complete, and a second load must return those answers
 * on the same questions.
 */
package com.daldano.onboarding

import android.app.Application
import android.content.Context
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.core.DateUtils
import app.core.OnboardingTestLoader
import app.core.PreferenceStore
import app.core.WordModel
import app.core.WordsRepositoryImpl
import com.daldano.data.room.BrightDataBase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The level test's questions come from the asset with their words resolved; answers are stored and read back. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LevelTestLoaderTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val db = Room.inMemoryDatabaseBuilder(context, BrightDataBase::class.java).allowMainThreadQueries().build()
    private val store = PreferenceStore(context, context.getSharedPreferences("test", Context.MODE_PRIVATE))
    private val loader = OnboardingTestLoader(
        context, store, WordsRepositoryImpl(db.subscriptionDao(), DateUtils(), db.lessonDao()), db.progressDao()
    )

    @After
    fun close() = db.close()

    @Test
    fun questionsAnsweredAndStored() {
        // Nine words whose topic is id / 100: 101 gives 1, 201 gives 2, 301 gives 3. Each word is
        // "w" plus its id and each translation "t" plus its id.
        db.subscriptionDao().updateWords(
            listOf(101L, 102L, 103L, 104L, 201L, 202L, 203L, 301L, 302L)
                .map { id -> WordModel(id, id / 100, "w$id", "t$id", isEnabled = true) }
        ).blockingAwait()

        val test = loader.getOnboardingTest().blockingGet()
        // The asset yields seven questions.
        assertEquals(7, test.size)
        // The second question's id is the translation of word 102, and its variants are
        // translations.
        assertEquals("t102", test[1].id)
        assertEquals(listOf("t102", "t101", "t201", "t301"), test[1].variants)
        // The fifth question offers words rather than translations.
        assertEquals(listOf("w103", "w203", "w201", "w104"), test[4].variants)

        // Only the first two questions are answered; the rest keep null.
        test[0].apply { isCorrectAnswered = true; answerId = "apple" }
        test[1].apply { isCorrectAnswered = false; answerId = "t101" }
        loader.saveAnswers(test).blockingAwait()
        // The completion flag goes to the same preferences file, which is read directly below.
        loader.markTestComplete()

        val again = loader.getOnboardingTest().blockingGet()
        // The third question stays null because it was never answered.
        assertEquals(listOf(true, false, null), again.take(3).map { it.isCorrectAnswered })
        assertEquals("t101", again[1].answerId)
        assertTrue(context.getSharedPreferences("test", Context.MODE_PRIVATE).getBoolean("isTestComplete", false))
    }
}
