/*
 * Shows one caption in two views, b and c, which get the same text, size and weight from XML
 * attributes or from the setters. b is also shifted sideways by a sixth of this view's own
 * translationX, added to a base offset.
 */
package com.daldano.presentation.tutorial.paywall

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.daldano.databinding.TutorialPaywallBubbleBinding
import com.cleverapps.english.R

class TutorialPaywallBubbleView(context: Context, attributeSet: AttributeSet) : ConstraintLayout(context, attributeSet) {
    private var text: String? = null

    val binding = TutorialPaywallBubbleBinding.inflate(LayoutInflater.from(context), this, true)
    var backgroundOffset: Float = 0f
    // -999f marks that the original translation has not been captured yet
    var originalTranslationX = -999f
    var translation = 0f
    private var baseTranslation = 0f

    init {
        // Attributes are read by index from the styleable array. The size falls back to the
        // textBody1 dimension, which is in pixels, so setTextSize uses COMPLEX_UNIT_PX.
        val typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.TutorialPaywallBubbleView)
        val text = typedArray.getString(2)
        val textSize = typedArray.getDimension(3, resources.getDimension(R.dimen.textBody1))
        val bold = typedArray.getBoolean(1, false)
        baseTranslation = typedArray.getFloat(4, 0f)
        typedArray.recycle()
        setTextSize(textSize)
        setText(text)
        setBold(bold)
        // Applies the base once: a base of 12 gives an offset of 2, so b starts at 14.
        setBackgroundTranslation(baseTranslation)
    }

    private fun setTextSize(textSize: Float) {
        binding.c.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
        binding.b.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
    }

    fun setBackgroundTranslation(translation: Float) {
        backgroundOffset = translation / 6
        binding.b.translationX = baseTranslation + backgroundOffset
    }

    fun setBold(bold: Boolean) {
        // Passing false leaves the current typefaces untouched.
        if (bold) {
            binding.b.typeface = Typeface.DEFAULT_BOLD
            binding.c.typeface = Typeface.DEFAULT_BOLD
        }
    }

    fun setText(text: String?) {
        this.text = text
        binding.b.text = text
        binding.c.text = text
    }

    override fun setTranslationX(translationX: Float) {
        // Reads the value before super changes it, so the first call records the position the view
        // had from layout.
        if (originalTranslationX == -999f) originalTranslationX = getTranslationX()
        translation = translationX
        setBackgroundTranslation(translationX)
        super.setTranslationX(translationX)
    }
}
