/*
 * Models display items: positioned text, either styled Spannable or plain String, and status items
 * carrying one phase of a loading and typing sequence.
 */
package app.core

import android.text.Spannable

abstract class TypingItem {

    class SpannableItem(
        val position: Int,
        val text: Spannable,
        val flag: Boolean
    ) : TypingItem()

    class PlainItem(
        val position: Int,
        val text: String
    ) : TypingItem()

    class StatusItem(
        val phase: Phase
    ) : TypingItem() {

        enum class Phase {
            Loading,
            Loaded,
            TypingStart,
            TypingEnd,
            Blinking
        }
    }
}
