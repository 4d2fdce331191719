/*
 * A custom keyboard that lets the user type only the characters of a target string, each at most
 * as many times as it occurs there. setTextToInput resets the typed letters and counts the
 * characters of the lowercased target. Each key press then appends to or trims typedLetters,
 * reports the text to the listener, and recomputes which keys are enabled and how many uses each
 * has left. The layout is inflated asynchronously, so binding exists only after the inflate
 * callback has run, and setTextToInput must not be called before that.
 */
package com.daldano.presentation.trainings.common.viewpager.items.constructor_keyboard.keyboard

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.asynclayoutinflater.view.AsyncLayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children
import com.daldano.presentation.trainings.common.viewpager.items.constructor_keyboard.keyboard.KeyboardSymbol.KeyboardSymbolClickListener
import com.daldano.presentation.trainings.common.viewpager.items.constructor_keyboard.keyboard.KeyboardSymbol.SpecialSymbol
import com.cleverapps.english.R
import com.daldano.databinding.WidgetKeyboardBinding

class KeyboardView(
    context: Context,
    attributeSet: AttributeSet
) : ConstraintLayout(context, attributeSet), KeyboardSymbolClickListener {

    companion object

    interface OnKeyboardTextChangedListener {
        fun onTextChanged(text: String)
        fun onWordCompleted(text: String)
    }

    private lateinit var binding: WidgetKeyboardBinding

    /**
     * Records whether toggleShift has flipped the key case, so setTextToInput can flip it back for
     * a new word.
     */
    private var shiftPressed: Boolean = false

    var onKeyboardTextChangedListener: OnKeyboardTextChangedListener? = null

    private val typedLetters: ArrayList<Char> = ArrayList()

    /**
     * Occurrences of each character in the lowercased target, for example "see" gives s=1 and e=2.
     */
    private var letterCounts: Map<Char, Int> = emptyMap()

    /**
     * Compares only lengths, not content, so any sequence of the right length counts as complete.
     */
    private val isWordComplete: Boolean
        get() = targetText.length == typedLetters.size

    private val specialKeys: ArrayList<KeyboardSymbol> = ArrayList()

    private var targetText: String = ""

    init {
        AsyncLayoutInflater(context)
            .inflate(
                R.layout.widget_keyboard,
                this,
                { view, _, _ ->
                    binding = WidgetKeyboardBinding.bind(view)
                    addView(view)
                    specialKeys.addAll(
                        listOf(
                            binding.firstSpecialKey,
                            binding.secondSpecialKey,
                            binding.thirdSpecialKey,
                        )
                    )
                    // Deferred with post so the special keys have been laid out and their x and
                    // width are real values.
                    binding.root.post { adjustDeleteMargins() }
                }
            )
    }

    private fun adjustDeleteMargins() {
        // The margin is the first special key's x minus the third key's right edge, for example
        // 300 - (100 + 50) = 150, and it is applied to both sides of centerRow.
        val marginOffset =
            binding.firstSpecialKey.x -
                    binding.thirdSpecialKey.x -
                    binding.thirdSpecialKey.width
        (binding.centerRow.layoutParams as LayoutParams).setMargins(
            marginOffset.toInt(),
            0,
            marginOffset.toInt(),
            0
        )
    }

    // Characters of the target text that are neither Latin letters nor spaces go on the special keys,
    // but only when there are at most three of them.
    private fun updateSpecialKeys() {
        // All special keys start hidden, so if more than three distinct special characters exist,
        // none is shown.
        specialKeys.forEach { it.visibility = View.INVISIBLE }

        // Distinct characters that are not Latin letters or spaces, in order of first appearance,
        // for example "it's a-b" gives an apostrophe and then a hyphen.
        val specialChars = Regex("[^a-zA-Z ]").findAll(targetText)
            .toList()
            .map { it.value.first() }
            .distinct()
        specialChars.forEachIndexed { index, char ->
            if (specialChars.size <= 3) {
                val key = specialKeys[index]
                key.visibility = View.VISIBLE
                key.configure(char, SpecialSymbol.NO)
                val skinLetterCount = letterCounts.get(char.lowercaseChar()) ?: 0
                val typedLetterCount = typedLetters.count { it.lowercaseChar() == char.lowercaseChar() }
                // For a target "a-b-c", '-' occurs twice, so after one hyphen is typed the key
                // shows 1 and stays enabled.
                val availableCount = skinLetterCount - typedLetterCount
                key.isEnabled = availableCount > 0
                key.setKeyCount(availableCount)
                if (key.isEnabled) {
                    key.setOnKeyboardSymbolClickListener(this)
                } else {
                    key.setOnKeyboardSymbolClickListener(null)
                }
            }
        }
    }


    private fun updateKeys() {
        binding.root.children.forEach { view ->
            if (view is KeyboardSymbol) {
                view.apply {
                    // Each key's enabled state depends on its kind, and only enabled keys get this
                    // view as click listener, so disabled keys ignore taps.
                    isEnabled = when {
                        isLetterKey() -> {
                            // typedLetters may hold uppercase letters typed under shift, so both
                            // sides are lowercased. For "apple" after typing "ap", the p key shows
                            // 2 - 1 = 1.
                            val skinLetterCount = letterCounts.get(letter?.lowercaseChar()) ?: 0
                            val typedLetterCount = typedLetters.count {
                                it.lowercaseChar() == letter?.lowercaseChar()
                            }

                            val availableCount = skinLetterCount - typedLetterCount

                            setKeyCount(availableCount)

                            availableCount > 0
                        }

                        symbol == SpecialSymbol.SHIFT -> {
                            !isWordComplete
                        }

                        symbol == SpecialSymbol.SPACE -> {
                            val skinLetterCount = letterCounts.get(' ') ?: 0
                            val typedLetterCount = typedLetters.count {
                                it.lowercaseChar() == ' '
                            }

                            val availableCount = skinLetterCount - typedLetterCount

                            setKeyCount(availableCount)
                            availableCount > 0
                        }

                        symbol == SpecialSymbol.DELETE -> {
                            // Delete is disabled once the word is complete, so a finished word
                            // cannot be edited.
                            typedLetters.isNotEmpty() && !isWordComplete
                        }

                        else -> {
                            // Any other symbol kind stays disabled.
                            false
                        }
                    }

                    if (isEnabled) {
                        setOnKeyboardSymbolClickListener(this@KeyboardView)
                    } else {
                        setOnKeyboardSymbolClickListener(null)
                    }

                }
            }
        }
        updateSpecialKeys()
    }

    override fun onSpecialSymbol(specialSymbol: SpecialSymbol) {
        when (specialSymbol) {
            SpecialSymbol.SPACE -> {
                addSpace()
                emitText()
            }

            SpecialSymbol.SHIFT -> {
                // Shift changes only the key case, not the text, so nothing is emitted.
                toggleShift()
            }

            SpecialSymbol.DELETE -> {
                removeLastLetter()
                emitText()
            }

            else -> {}
        }
        updateKeys()
    }

    override fun onLetter(letter: Char) {
        // The letter is stored as the key shows it, which may be uppercase.
        typedLetters.add(letter)
        emitText()
        updateKeys()
    }

    private fun addSpace() {
        typedLetters.add(' ')
    }

    private fun toggleShift() {
        binding.root.children.forEach { view ->
            if (view is KeyboardSymbol) {
                view.toggleCase()
            }
        }
        shiftPressed = !shiftPressed
    }

    private fun emitText() {
        val typedWord = typedLetters.joinToString("")
        onKeyboardTextChangedListener?.onTextChanged(typedWord)
        updateKeys()
        // onWordCompleted follows onTextChanged with the same string, once the length reaches the
        // target's.
        if (isWordComplete) {
            onKeyboardTextChangedListener?.onWordCompleted(typedWord)
        }
    }

    private fun removeLastLetter() {
        // With an empty list, delete does nothing and the emitted text stays empty.
        if (typedLetters.isNotEmpty()) {
            typedLetters.removeLast()
        }
    }

    fun setTextToInput(text: String) {
        typedLetters.clear()
        // The target is lowercased, so character counts ignore case.
        targetText = text.lowercase()
        letterCounts = targetText.groupingBy { it }.eachCount()
        // Resets the shift key and flips all keys back to lowercase, so each new word starts
        // unshifted.
        if (shiftPressed) {
            binding.shiftKey.shiftPressed = false
            toggleShift()
        }
        updateKeys()
    }


}
