/*
 * Text view set entirely from a Model: text, gravity, color and padding are set on every call,
 * while a text appearance style is applied only when styleRes is non-zero.
 */
package com.daldano.common.ui.text

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import androidx.annotation.ColorInt
import androidx.annotation.StyleRes
import androidx.appcompat.widget.AppCompatTextView

class TextView(context: Context, attrs: AttributeSet) : AppCompatTextView(context, attrs) {

    data class Model(
        val text: String,
        val gravity: Int = Gravity.CENTER,
        @StyleRes val styleRes: Int = 0,
        @ColorInt val textColor: Int = 0,
        val paddingTop: Int = 0,
        val paddingBottom: Int = 0,
        val paddingStart: Int = 0,
        val paddingEnd: Int = 0,
    )

    fun setView(model: Model){
        setText(model.text)
        gravity = model.gravity
        /**
         * A default textColor of 0 is ARGB 0x00000000, fully transparent.
         */
        setTextColor(model.textColor)
        setPadding(model.paddingStart, model.paddingTop, model.paddingEnd, model.paddingBottom)
        /**
         * Applied last, so if the style defines a text color it replaces the one set above.
         */
        if (model.styleRes != 0) setTextAppearance(model.styleRes)
    }
}
