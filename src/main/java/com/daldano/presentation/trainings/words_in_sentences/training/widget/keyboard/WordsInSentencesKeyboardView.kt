/*
 * Shows word keys in a wrapping Flow and records which ones are pressed, in press order, up to a
 * limit. setWords posts its work to the view's queue; that work moves the previous keys into a
 * reuse pool and builds the new ones through addKeys. A key tap is posted to the main looper,
 * after which pressKey checks the limit, marks the key and notifies the listener. The delete key
 * undoes the latest press. After each change, updateKeyStates turns all keys off at the limit and
 * back on below it.
 */
package com.daldano.presentation.trainings.words_in_sentences.training.widget.keyboard

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.helper.widget.Flow
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children
import com.cleverapps.english.R
import app.core.AppLogger
import app.core.DeleteKeyView
import app.core.WordKeyView
import app.core.pulse
import app.core.setDebouncedClickListener

// The delete button ends the first row of keys.
// Every added key is measured together with the keys before it, their gaps and the delete button.
// Once that width reaches the keyboard width, the delete button is placed before the key;
// if all keys fit, it is placed after the last key.
class WordsInSentencesKeyboardView(
    context: Context,
    attributeSet: AttributeSet
) : ConstraintLayout(context, attributeSet) {

    private val tag = "[WordsInSentencesKeyboardView]"

    /**
     * Lays out every view whose id is in its referenced ids, wrapping chains onto new rows and
     * packing each row horizontally.
     */
    val flow: Flow
    /**
     * Created once, then reattached after each clearKeys.
     */
    private val deleteButton: View by lazy { createDeleteButton() }
    val keyViews: MutableSet<WordKeyView> = mutableSetOf()
    /**
     * Keys that clearKeys detached; createKey takes from here before it makes a new view.
     */
    var recycledKeys = mutableSetOf<WordKeyView>()
    /**
     * mutableSetOf keeps insertion order, so lastOrNull is the latest press and inputWords lists
     * the words in press order; a key can appear only once.
     */
    val pressedKeys: MutableSet<WordKeyView> = mutableSetOf()
    private val inputWords get() = pressedKeys.map { it.keyText }

    var maxInputCount = 0
    private var wordInSentencesKeyboardListener: Listener? = null
    /**
     * Width from the last onLayout; addKeys compares row widths against it, so it stays 0 until
     * the first layout.
     */
    var layoutWidth = 0

    init {
        layoutDirection = View.LAYOUT_DIRECTION_LTR

        flow = Flow(context).apply {
            setWrapMode(Flow.WRAP_CHAIN)
            setHorizontalGap(resources.getDimensionPixelOffset(R.dimen.defaultMarginOne))
            setVerticalGap(resources.getDimensionPixelOffset(R.dimen.defaultMarginOne))
            setHorizontalStyle(Flow.CHAIN_PACKED)
            layoutDirection = View.LAYOUT_DIRECTION_LTR
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        }
        addView(flow)
    }

    private fun createDeleteButton() = DeleteKeyView(context).apply {
        setOnClickListener {
            AppLogger.log("$tag ${pressedKeys.size}")
            // With no press the tap does nothing; otherwise it releases the latest key, which can
            // re-enable the keys if the limit had been reached.
            pressedKeys.lastOrNull()?.let { lastPressed ->
                it.pulse()
                lastPressed.setKeyPressed(false, animate = true)
                pressedKeys.remove(pressedKeys.lastOrNull() ?: return@let)
                notifyInputChanged()
                updateKeyStates()
            }
        }
    }

    private fun createKey(keyText: String): WordKeyView {
        val key = if (recycledKeys.isNotEmpty()) {
            recycledKeys.first().also {
                recycledKeys.remove(it)
            }
        } else {
            WordKeyView(context)
        }

        // A recycled key gets a new listener and is reset to unpressed and enabled before reuse.
        key.setDebouncedClickListener {
            scheduleKeyPress(key)
        }
        key.setKeyPressed(false, animate = false)
        key.setKeyEnabled(true)
        key.setText(keyText)
        key.invalidate()

        return key
    }

    fun addKeys(
        keyTexts: List<String>
    ) {
        // Neither spec carries mode bits, so both are unspecified and the views report their
        // natural width.
        deleteButton.measure(layoutWidth, 0)
        val keySpacing = resources.getDimensionPixelOffset(R.dimen.defaultMarginOne)
        var deletePlaced = false

        keyTexts.forEach {
            val key = createKey(it)
            key.measure(layoutWidth, 0)

            if (!deletePlaced) {
                // Example: two placed keys of 100 and 120, a spacing of 8, a new key of 90 and a
                // delete button of 60 give 220 + 8 + 90 + 60 + 24 = 402; with a layoutWidth of
                // 400, the delete button goes before the new key.
                val widthMargins = if (keyViews.size == 0) 0 else keyViews.size - 1
                val keysWidth = keyViews.fold(0) { acc, view ->
                    acc + view.measuredWidth
                }
                val totalWidth =
                    keysWidth + widthMargins * keySpacing + key.measuredWidth + deleteButton.measuredWidth + keySpacing * 3

                if (totalWidth >= layoutWidth) {
                    addToFlow(deleteButton)
                    deletePlaced = true
                }
            }

            addToFlow(key)

            keyViews.add(key)
        }

        if (!deletePlaced) {
            addToFlow(deleteButton)
        }
    }

    private fun isCompleted() = pressedKeys.size >= maxInputCount

    private fun pressKey(key: WordKeyView) {
        // Ignores taps on a pressed key, taps once the limit is reached, and taps on a key that
        // reports it cannot be pressed.
        if (key.isKeyPressed() || isCompleted() || !key.canBePressed()) return

        pressedKeys.add(key)

        key.setKeyPressed(true, animate = true)
        notifyInputChanged()
        updateKeyStates()
    }

    private fun scheduleKeyPress(key: WordKeyView) {
        // The press runs in a later main-thread message, after the current click handling has
        // returned.
        Handler(Looper.getMainLooper()).post {
            pressKey(key)
        }
    }

    private fun notifyInputChanged() {
        AppLogger.log("$tag input = $inputWords isCompleted = ${isCompleted()}")
        wordInSentencesKeyboardListener?.onTextByWordsChanged(inputWords)
    }

    private fun clearKeys() {
        // Removes the keys and the delete button; keys go to the reuse pool, and presses are
        // dropped without notifying the listener.
        children.toList().forEach {
            // Don't remove flow from keyboard!
            if (it !is Flow) {
                removeView(it)
            }
        }
        flow.setReferencedIds(intArrayOf())
        recycledKeys.addAll(keyViews)
        keyViews.clear()
        pressedKeys.clear()
    }

    fun addToFlow(view: View) {
        // Adds the view's id to the Flow's referenced ids before attaching the view.
        flow.setReferencedIds(flow.referencedIds + view.id)
        addView(view)
    }

    fun setWordInSentencesKeyboardListener(listener: Listener) {
        wordInSentencesKeyboardListener = listener
    }

    fun setWords(
        words: List<String>,
        maxPressedKeysCount: Int
    ) {
        post {
            clearKeys()

            // -1 allows one press per word, so 5 words with -1 give a limit of 5.
            maxInputCount = if (maxPressedKeysCount == -1) {
                words.size
            } else {
                maxPressedKeysCount
            }

            addKeys(words)
        }
    }

    private fun updateKeyStates() {
        keyViews.forEach {
            // Every key, pressed ones included, is disabled while the press count equals the
            // limit.
            it.setKeyEnabled(pressedKeys.size != maxInputCount)
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // l and r are edges in the parent, so their difference is the view width.
        layoutWidth = r - l
        super.onLayout(changed, l, t, r, b)
    }

    /**
     * Receives the pressed words, in press order, after each press or delete.
     */
    interface Listener {
        fun onTextByWordsChanged(textByWords: List<String>)
    }
}
