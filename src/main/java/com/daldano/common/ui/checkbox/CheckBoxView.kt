/*
 * Shows one checkable row. setView copies a Model's text, color, optional icon, optional text
 * style, checked state and background into the inflated layout, then makes a tap on the whole row
 * toggle the box. The toggle writes the new MaterialCheckBox state and passes it to the callback
 * stored by setCheckboxListener. That callback therefore fires on taps only, never when setView
 * applies a state.
 */
package com.daldano.common.ui.checkbox

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.google.android.material.checkbox.MaterialCheckBox
import com.daldano.databinding.CheckBoxViewBinding
import androidx.core.content.ContextCompat
import app.core.setDebouncedClickListener

class CheckBoxView(context: Context, attributeSet: AttributeSet) :
    ConstraintLayout(context, attributeSet) {
    private val binding = CheckBoxViewBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Receives the MaterialCheckBox state after each tap; while null, taps change the box without
     * notifying anyone.
     */
    private var listener: ((Int) -> Unit)? = null

    fun setCheckboxListener(listener: ((Int) -> Unit)?) {
        this.listener = listener
    }

    fun setView(model: Model) {
        binding.apply {
            textView.text = model.text
            textView.setTextColor(model.textColor)

            imageView.isVisible = model.icon != null
            model.icon?.let { imageView.setImageResource(it) }

            // Zero means no style. The style is applied after the color, so a text color in the
            // style replaces model.textColor.
            if (model.styleRes != 0) {
                textView.setTextAppearance(model.styleRes)
            }

            checkBox.checkedState = model.state

            root.setBackgroundResource(model.background)
            root.backgroundTintList =
                ContextCompat.getColorStateList(root.context, model.backgroundTint)

            root.setDebouncedClickListener {
                toggleCheckedState()
            }
        }
    }

    private fun toggleCheckedState() {
        binding.apply {
            // Unchecked becomes checked; any other state becomes unchecked.
            val newState = if (checkBox.checkedState == MaterialCheckBox.STATE_UNCHECKED) {
                MaterialCheckBox.STATE_CHECKED
            } else {
                MaterialCheckBox.STATE_UNCHECKED
            }
            checkBox.checkedState = newState
            // Called only after the box is updated, so the callback sees the same state the box
            // shows.
            listener?.invoke(newState)
        }
    }

    data class Model(
        val id: String,
        val text: String,
        val icon: Int?,
        val styleRes: Int,
        val textColor: Int,
        val background: Int,
        val backgroundTint: Int,
        val state: Int
    )

}
