/*
 * Base view holder for a text row whose caption appearance comes from a TextParams value.
 * Subclasses call bindTextParams to apply the text, size, colors, font, padding and bold or normal
 * weight. TextParams stores resource ids rather than raw values, and these ids are resolved
 * against the root view's resources at bind time.
 */
package app.core

import com.daldano.databinding.TextItemBinding
import android.graphics.Typeface
import android.util.TypedValue
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import com.cleverapps.english.R

abstract class TextViewHolder<T>(binding: TextItemBinding) :
    ViewBindingHolder<T, TextItemBinding>(
        binding,
    ) {
    fun bindTextParams(textParams: TextParams) {
        val resources = binding.root.resources
        with(binding) {
            tvCaption.text = textParams.text
            // The size comes from getDimension as float pixels and is set in COMPLEX_UNIT_PX, so
            // the resource value is not scaled again.
            tvCaption.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                resources.getDimension(textParams.textSize)
            )
            tvCaption.setTextColor(resources.getColor(textParams.textColor))
            tvCaption.setBackgroundColor(resources.getColor(textParams.backgroundColor))
            tvCaption.setFontFamily(textParams.font)
            // Each padding id resolves to a whole pixel size, and every side defaults to
            // R.dimen.defaultMarginZero in TextParams.
            tvCaption.setPaddingRelative(
                binding.root.resources.getDimensionPixelSize(textParams.paddingStart),
                binding.root.resources.getDimensionPixelSize(textParams.paddingTop),
                binding.root.resources.getDimensionPixelSize(textParams.paddingEnd),
                binding.root.resources.getDimensionPixelSize(textParams.paddingBottom)
            )
            tvCaption.setTypeface(null, if (textParams.isBold) Typeface.BOLD else Typeface.NORMAL)
        }
    }

    data class TextParams(
        val text: String,
        @DimenRes val textSize: Int,
        @ColorRes val textColor: Int,
        @ColorRes val backgroundColor: Int,
        val font: String,
        val isBold: Boolean,
        @DimenRes val paddingTop: Int = R.dimen.defaultMarginZero,
        @DimenRes val paddingBottom: Int = R.dimen.defaultMarginZero,
        @DimenRes val paddingStart: Int = R.dimen.defaultMarginZero,
        @DimenRes val paddingEnd: Int = R.dimen.defaultMarginZero
    )
}
