/*
 * Selectable row with a title, an optional subtitle and a radio button, drawn from a Model. Taps
 * reach one debounced listener on the root, installed with setDebouncedOnClickListener. The radio
 * button's own clicks are re-routed through root.performClick with programmaticClick raised, so
 * the root handler can tell them from taps on the row. setView redraws state from the Model.
 */
package com.daldano.common.ui.radiobutton

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.cleverapps.english.R
import androidx.core.content.ContextCompat
import com.daldano.databinding.RadioButtonBinding
import app.core.setDebouncedClickListener

class RadioButtonView(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {

    private val binding = RadioButtonBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Raised only around the forwarded performClick call and cleared right after it returns.
     */
    private var programmaticClick = false

    init {
        // Forwards radio button taps to the root so they pass even when already checked
        binding.radioButton.setOnClickListener {
            programmaticClick = true
            binding.root.performClick()
            programmaticClick = false
        }
    }

    data class Model(
        val title: String,
        val subtitle: String?,
        val isChecked: Boolean
    )

    fun setDebouncedOnClickListener(action: (View) -> Unit) = with(binding) {
        root.setDebouncedClickListener {
            // Row taps on an already checked item are dropped; forwarded radio-button taps pass
            // even when it is checked, because programmaticClick is true while they run.
            if (!radioButton.isChecked || programmaticClick) action(it)
        }
    }

    fun setView(model: Model) = with(binding) {
        titleView.text = model.title
        subtitleView.text = model.subtitle
        // A null or empty subtitle uses GONE, so it takes no space in the layout.
        subtitleView.visibility = if (model.subtitle.isNullOrEmpty()) View.GONE else View.VISIBLE
        radioButton.isChecked = model.isChecked
        // Background drawable and its tint both follow isChecked and are set together, so the two
        // always match.
        root.setBackgroundResource(
            if (model.isChecked) R.drawable.rounded_corners_button_stroke_white_16_2
            else R.drawable.background_round_ripple_16
        )
        root.backgroundTintList = ContextCompat.getColorStateList(
            context,
            if (model.isChecked) {
                R.color.me_stroke_success
            } else {
                R.color.me_card_bg_2
            }
        )
    }
}
