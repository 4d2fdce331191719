/*
 * One key of an on-screen keyboard: a letter key or one of the shift, delete or space keys. init
 * reads the letter, the key kind and the enabled flag from XML attributes. It then calls
 * configure, which sets up content, and setEnabledStyle, which sets colours.
 * setOnKeyboardSymbolClickListener routes clicks to onLetter or onSpecialSymbol. The delete key
 * also reports presses through a repeating touch listener. setKeyCount shows a count badge drawn
 * on the view's overlay.
 */
package com.daldano.presentation.trainings.common.viewpager.items.constructor_keyboard.keyboard

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import app.core.BadgeDrawable
import app.core.RepeatTouchListener
import com.daldano.databinding.ViewKeyboardSymbolBinding
import app.core.setTextColorFromRes
import app.core.setTextSizeFromDimen
import com.cleverapps.english.R

class KeyboardSymbol(
    context: Context,
    attributeSet: AttributeSet,
) : ConstraintLayout(context, attributeSet) {

    private val binding = ViewKeyboardSymbolBinding.inflate(LayoutInflater.from(context), this, true)

    var symbol: SpecialSymbol = SpecialSymbol.NO
    var letter: Char? = null
    private var clickListener: KeyboardSymbolClickListener? = null
    /**
     * Flipped only by onSpecialClick. The shift colours read it only inside setEnabledStyle, so
     * the icon reflects it on the next setEnabled call.
     */
    var shiftPressed = false
    private var enabledFlag = false
    private var countBadge: BadgeDrawable? = null
    private var badgeShown = false
    init {
        val typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.KeyboardSymbol)

        // This is the first character of the string attribute, or null when the attribute is
        // absent.
        val inputLetter = typedArray.getString(1)?.first()
        // The integer attribute indexes SpecialSymbol.values(). The default is NO's ordinal, 3,
        // which makes this a letter key.
        val inputSymbol = SpecialSymbol.values()[typedArray.getInt(2, SpecialSymbol.NO.ordinal)]
        val inputEnabled = typedArray.getBoolean(0, false)

        typedArray.recycle()

        // configure must run before setEnabledStyle, because the styling branches on symbol, which
        // configure sets.
        configure(inputLetter, inputSymbol)
        setEnabledStyle(inputEnabled)
    }

    private fun setEnabledStyle(enabled: Boolean) {
        with(binding) {
            if (enabled) {
                container.background = ContextCompat.getDrawable(context, R.drawable.background_round_ripple_8)
                container.backgroundTintList = ContextCompat.getColorStateList(context, R.color.me_keyboard_key_bg)
                textView.alpha = 1f
                imageView.alpha = 1f
                textView.setTextColorFromRes(R.color.me_text_primary)
            } else {
                container.setBackgroundResource(R.drawable.background_rectangle_corners_6)
                container.backgroundTintList = ContextCompat.getColorStateList(context, R.color.me_background)
                textView.alpha = .5f
                imageView.alpha = .5f
                textView.setTextColorFromRes(R.color.me_text_tertiary)
            }

            // Shift tints depend on both enabled and shiftPressed. Delete swaps between an active
            // and an inactive icon instead.
            when (symbol) {
                SpecialSymbol.SHIFT -> {
                    if (enabled) {
                        if (shiftPressed) {
                            imageView.imageTintList = ContextCompat.getColorStateList(context, R.color.me_keyboard_shift_icon_active)
                            imageView.backgroundTintList = ContextCompat.getColorStateList(context, R.color.me_keyboard_shift_bg_active)
                        } else {
                            imageView.imageTintList = ContextCompat.getColorStateList(context, R.color.me_icon_primary)
                            imageView.backgroundTintList = ContextCompat.getColorStateList(context, R.color.me_keyboard_key_bg)
                        }
                    } else {
                        imageView.imageTintList = ContextCompat.getColorStateList(context, R.color.me_keyboard_icon_inactive)
                        imageView.backgroundTintList = ContextCompat.getColorStateList(context, R.color.me_background)
                    }
                }
                SpecialSymbol.DELETE -> {
                    imageView.setImageResource(
                        if (enabled) R.drawable.ic_keyboard_delete_active
                        else R.drawable.ic_keyboard_delete_not_active
                    )
                }
                else -> {}
            }
        }
    }

    fun toggleCase() {
        if (isLetterKey()) {
            // A letter equal to its uppercase form goes to lowercase, otherwise to uppercase. So
            // 'A' becomes 'a', 'a' becomes 'A', and a caseless character such as '5' stays the
            // same.
            val newLetter = if (letter == letter?.uppercaseChar()) letter?.lowercaseChar()
                else letter?.uppercaseChar()

            letter = newLetter
            binding.textView.text = newLetter.toString()
        }
    }

    fun isLetterKey(): Boolean {
        return symbol == SpecialSymbol.NO
    }

    fun setupDeleteKey() {
        with(binding) {
            textView.isInvisible = true
            imageView.isVisible = true
            imageView.setImageResource(R.drawable.ic_keyboard_delete_active)
        }
        // RepeatTouchListener is given EDIT_DELETE_DELAY and EDIT_DELETE_REPEAT_TIME. Its onRepeat
        // callback forwards to onRepeatPress.
        binding.root.setOnTouchListener(
            RepeatTouchListener(
                delay = EDIT_DELETE_DELAY,
                repeatTime = EDIT_DELETE_REPEAT_TIME,
                onRepeat = { onRepeatPress(it) }
            )
        )
    }

    private fun onRepeatPress(view: View) {
        // This uses the View enabled state that setEnabled passes to super, so a disabled delete
        // key reports nothing while held.
        if (isEnabled) {
            clickListener?.onSpecialSymbol(symbol)
        }
    }

    fun setupShiftKey() {
        with(binding) {
            textView.isInvisible = true
            imageView.isVisible = true
            imageView.setImageResource(R.drawable.ic_keyboard_shift)
        }
    }

    fun setupSpaceKey() {
        binding.textView.text = resources.getString(R.string.space)
        binding.textView.setTextSizeFromDimen(R.dimen.textSubtitle)
    }

    fun configure(letter: Char?, symbol: SpecialSymbol) {
        // Letter keys keep the default symbol NO and show their letter. Other kinds store the
        // symbol and swap to an icon or the space label.
        if (symbol == SpecialSymbol.NO) {
            this.letter = letter
            binding.textView.text = letter.toString()
        } else {
            this.symbol = symbol
            when (symbol) {
                SpecialSymbol.SHIFT -> setupShiftKey()
                SpecialSymbol.DELETE -> setupDeleteKey()
                SpecialSymbol.SPACE -> setupSpaceKey()
                else -> {}
            }
        }
    }

    private fun onLetterClick(listener: KeyboardSymbolClickListener, view: View) {
        // The letter comes from the label's first character, which toggleCase keeps in step with
        // letter, so the current case is sent.
        listener.onLetter(binding.textView.text.first())
    }

    private fun onSpecialClick(listener: KeyboardSymbolClickListener, view: View) {
        if (symbol == SpecialSymbol.SHIFT) {
            // Shift toggles its own pressed state before notifying the listener. The icon colours
            // are not refreshed here.
            shiftPressed = shiftPressed.not()
        }
        listener.onSpecialSymbol(symbol)
    }

    override fun setEnabled(isEnabled: Boolean) {
        super.setEnabled(isEnabled)
        enabledFlag = isEnabled

        // Restyling happens on every call, which also picks up a changed shiftPressed.
        setEnabledStyle(enabledFlag)
    }

    fun setKeyCount(count: Int) {
        // Counts below 2 hide the badge: 1 shows nothing, and 3 shows a badge reading 3.
        // overlay.clear removes every overlay drawable, not just the badge.
        if (count < 2) {
            overlay.clear()
            badgeShown = false
        } else {
            // The badge is created once and reused. Its size is defaultMarginOne times BADGE_SCALE
            // (0.85).
            if (countBadge == null) {
                countBadge = BadgeDrawable(
                    context,
                    ContextCompat.getColor(context, R.color.keyboard_num_bg),
                    ContextCompat.getColor(context, R.color.keyboard_num_stroke),
                    ContextCompat.getColor(context, R.color.keyboard_num_text),
                    resources.getDimension(R.dimen.defaultMarginOne) * BADGE_SCALE
                )
            }

            // badgeShown stops the same drawable from being added to the overlay twice. Later
            // counts only update the number.
            if (badgeShown) {
                countBadge?.setNumber(count)
            } else {
                countBadge!!.setNumber(count)
                overlay.add(countBadge!!)
                badgeShown = true
            }
        }
    }

    fun setOnKeyboardSymbolClickListener(clickListener: KeyboardSymbolClickListener?) {
        this.clickListener = clickListener

        // The click handler is chosen from symbol at the time of this call, so configure must
        // already have run, as init ensures.
        if (clickListener == null) {
            binding.root.setOnClickListener(null)
        } else if (symbol == SpecialSymbol.NO) {
            binding.root.setOnClickListener { view -> onLetterClick(clickListener, view) }
        } else {
            binding.root.setOnClickListener { view -> onSpecialClick(clickListener, view) }
        }
    }

    /**
     * NO marks a letter key. Its ordinal is the XML default in init, so the order of these entries
     * matters to stored attribute values.
     */
    enum class SpecialSymbol {
        SHIFT, DELETE, SPACE, NO
    }

    interface KeyboardSymbolClickListener {
        fun onLetter(letter: Char)
        fun onSpecialSymbol(specialSymbol: SpecialSymbol)
    }

    companion object {
        private const val BADGE_SCALE = 0.85f
        private const val EDIT_DELETE_DELAY = 700
        private const val EDIT_DELETE_REPEAT_TIME = 150
    }
}
