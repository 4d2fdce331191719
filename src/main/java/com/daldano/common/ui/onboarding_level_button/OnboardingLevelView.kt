/*
 * Shows one selectable level row: the view inflates its binding into itself, setView applies a
 * Model's texts, colors, background and radio image, and clicks go to a debounced listener on the
 * root.
 */
package com.daldano.common.ui.onboarding_level_button

import android.content.Context
import android.content.res.ColorStateList
import android.text.Spannable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.daldano.data.deprecated.LanguageLevel
import com.daldano.databinding.OnboardingLevelViewBinding
import app.core.setDebouncedClickListener

class OnboardingLevelView(context: Context, attributeSet: AttributeSet) :
    ConstraintLayout(context, attributeSet) {
    /**
     * Passing true attaches the inflated layout to this view right away.
     */
    private val binding = OnboardingLevelViewBinding.inflate(LayoutInflater.from(context), this, true)

    fun setDebouncedOnClickListener(action: (View) -> Unit) = binding.root.setDebouncedClickListener(action = action)

    fun setView(model: Model) = with(binding) {
        title.text = model.title
        subtitle.text = model.subtitle
        title.setTextColor(model.titleColor)
        subtitle.setTextColor(model.subtitleColor)
        root.setBackgroundResource(model.background)
        radio.setImageResource(model.radioButton)
        // A single-color ColorStateList gives every state of the background the same tint.
        root.backgroundTintList = ColorStateList.valueOf(model.backgroundTint)
    }

    /**
     * Color fields hold color ints, while radioButton and background hold drawable resource IDs;
     * setView never reads level.
     */
    data class Model(
        val level: LanguageLevel,
        val title: Spannable,
        val subtitle: Spannable,
        val titleColor: Int,
        val subtitleColor: Int,
        val radioButton: Int,
        val background: Int,
        val backgroundTint: Int
    )
}
