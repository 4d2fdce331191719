/*
 * Drives LanguageLevelPresenter with a recording view and storage over a private preferences file.
 * Each set the view is shown is appended to shown, so its last entry is the current selection. The
 * view is attached while the presenter is built, before the test reads the starting set.
 */
package com.daldano.onboarding

import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.core.LanguageLevelPresenter
import app.core.LanguageLevelStorage
import app.core.LanguageLevelView
import app.core.PreferenceStore
import app.core.SettingsItem.CheckBoxType.LanguageCheckBoxType
import com.daldano.data.deprecated.LanguageLevel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The language level is chosen by its check boxes and stored; the last level cannot be unchecked. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LanguageLevelChoiceTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val store = PreferenceStore(context, context.getSharedPreferences("test", Context.MODE_PRIVATE))
    /**
     * A history of every set shown, in order.
     */
    private val shown = mutableListOf<Set<LanguageLevel>>()
    private val presenter = LanguageLevelPresenter(LanguageLevelStorage(store)).apply {
        attachView(object : LanguageLevelView {
            override fun showLanguageLevels(languageLevels: Set<LanguageLevel>) { shown += languageLevels }
        })
    }

    @Test
    fun choosingLevelsStoresThemAndKeepsOne() {
        // The selection before any change, whatever the storage starts with.
        val start = shown.last()
        presenter.onCheckBoxChanged(LanguageCheckBoxType(LanguageLevel.Advanced), true)
        presenter.onCheckBoxChanged(LanguageCheckBoxType(LanguageLevel.Intermediate), true)
        // Set addition ignores duplicates, so the check holds even if start already contained
        // either level.
        assertEquals(start + LanguageLevel.Advanced + LanguageLevel.Intermediate, LanguageLevelStorage(store).getSelectedLanguageLevels())

        (start + LanguageLevel.Intermediate).forEach { presenter.onCheckBoxChanged(LanguageCheckBoxType(it), false) }
        // Unchecking every other level leaves Advanced as the only one shown.
        assertEquals(setOf(LanguageLevel.Advanced), shown.last())
        // Unchecking the last remaining level is refused.
        presenter.onCheckBoxChanged(LanguageCheckBoxType(LanguageLevel.Advanced), false)
        // Storage still holds Advanced after the refused change.
        assertEquals(setOf(LanguageLevel.Advanced), LanguageLevelStorage(store).getSelectedLanguageLevels())
    }
}
