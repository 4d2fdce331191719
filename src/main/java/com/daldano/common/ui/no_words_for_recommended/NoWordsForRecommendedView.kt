/*
 * Empty-state layout with two buttons whose taps are forwarded to lambdas supplied by the caller.
 * Each setter replaces any earlier listener on its button.
 */
package com.daldano.common.ui.no_words_for_recommended

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.daldano.databinding.NoWordsForRecommendedBinding

class NoWordsForRecommendedView(context: Context, attrs: AttributeSet) :
    ConstraintLayout(context, attrs) {

    private val binding = NoWordsForRecommendedBinding.inflate(LayoutInflater.from(context), this, true)

    fun setOnChangeLevelClick(listener: () -> Unit) {
        // The clicked View is dropped; the lambda gets no arguments.
        binding.levelButton.setOnClickListener { listener() }
    }

    fun setOnChangeTopicsClick(listener: () -> Unit) {
        binding.topicsButton.setOnClickListener { listener() }
    }
}
