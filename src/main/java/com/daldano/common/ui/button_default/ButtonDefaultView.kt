/*
 * Button-like view that inflates its layout, shows an image, main text, secondary text and arrow
 * according to a Model, and forwards clicks to a Kotlin lambda.
 */
package com.daldano.common.ui.button_default

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.daldano.databinding.ViewButtonDefaultBinding

class ButtonDefaultView(context: Context, attributeSet: AttributeSet) : ConstraintLayout(context, attributeSet) {

    private val binding: ViewButtonDefaultBinding = ViewButtonDefaultBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * This overload takes a function type, so it is separate from View.setOnClickListener; the
     * listener goes on the binding's root.
     */
    fun setOnClickListener(listener: () -> Unit) {
        binding.root.setOnClickListener {
            listener()
        }
    }

    fun setView(model: Model) {
        binding.apply {
            imageView.setImageResource(model.drawableRes)
            tvText.text = model.text
            secondaryTextView.text = model.secondaryText

            // drawableRes 0 is the default meaning no image; setImageResource(0) still runs, and
            // the view is only hidden.
            imageView.isVisible = model.drawableRes != 0
            // Secondary text that is null or "" hides its view.
            secondaryTextView.isVisible = !model.secondaryText.isNullOrEmpty()
            arrowImageView.isVisible = model.withArrow
        }
    }

    /**
     * id is not read anywhere in this view.
     */
    data class Model(
        val id: String,
        val drawableRes: Int = 0,
        val text: String? = null,
        val secondaryText: String? = null,
        val withArrow: Boolean = true
    )
}
