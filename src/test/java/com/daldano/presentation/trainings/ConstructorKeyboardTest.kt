/*
 * Builds the constructor exercise's `KeyboardView` in a themed context and waits for its layout to
 * arrive through the main looper. It then records the listener's callbacks in `typed` and
 * `completed`. The test sets the word "Tea", checks which keys are enabled, taps the letters in
 * order, and compares the typed texts, the completed word and the delete key's state.
 */
package com.daldano.presentation.trainings

import android.app.Application
import android.os.Looper
import android.view.ContextThemeWrapper
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.cleverapps.english.R
import com.daldano.presentation.trainings.common.viewpager.items.constructor_keyboard.keyboard.KeyboardSymbol
import com.daldano.presentation.trainings.common.viewpager.items.constructor_keyboard.keyboard.KeyboardView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The constructor exercise's keyboard offers exactly the letters of the word asked. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ConstructorKeyboardTest {

    /**
     * Each `onTextChanged` call appends the whole text so far, so three taps give three growing
     * strings.
     */
    private val typed = mutableListOf<String>()
    private var completed: String? = null

    private fun keyboard(): KeyboardView {
        // The keyboard's views need the app theme, so the bare application context is wrapped.
        val context = ContextThemeWrapper(ApplicationProvider.getApplicationContext(), R.style.AppTheme)
        val keyboard = KeyboardView(context, Robolectric.buildAttributeSet().build())
        // The layout is inflated off the main thread and handed back through the main looper.
        var waits = 0
        // Polls at most 300 times, 10 ms apart (about 3 s), running the main looper each time so
        // the inflated layout can be attached.
        while (keyboard.childCount == 0 && waits++ < 300) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
        // The listener is set after the layout is there, so only the test's taps are recorded.
        keyboard.onKeyboardTextChangedListener = object : KeyboardView.OnKeyboardTextChangedListener {
            override fun onTextChanged(text: String) { typed += text }
            override fun onWordCompleted(text: String) { completed = text }
        }
        return keyboard
    }

    private fun KeyboardView.key(id: Int): KeyboardSymbol = findViewById(id)

    private fun KeyboardSymbol.tap() = findViewById<View>(R.id.container).performClick()

    @Test
    fun typingTheWordUsesUpItsLettersAndCompletesIt() {
        val keyboard = keyboard()
        // The word is given with a capital T, yet the recorded texts and keys below are lowercase.
        keyboard.setTextToInput("Tea")

        assertTrue(keyboard.key(R.id.key_t).isEnabled)
        assertFalse("a letter not in the word is off", keyboard.key(R.id.key_z).isEnabled)

        keyboard.key(R.id.key_t).tap()
        // "Tea" has one t, so after one tap that key must be disabled.
        assertFalse("the only t is used", keyboard.key(R.id.key_t).isEnabled)
        keyboard.key(R.id.key_e).tap()
        keyboard.key(R.id.key_a).tap()

        // t, then e, then a give "t", "te" and "tea".
        assertEquals(listOf("t", "te", "tea"), typed)
        assertEquals("tea", completed)
        assertFalse("a complete word cannot be edited", keyboard.key(R.id.deleteKey).isEnabled)
    }
}
