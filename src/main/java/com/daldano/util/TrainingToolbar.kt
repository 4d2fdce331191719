/*
 * Inflates its toolbar layout into itself and forwards title, progress and close-click settings to
 * the views in that binding. The title can also come from the XML attribute, which is applied once
 * at construction.
 */
package com.daldano.util

import android.content.Context
import android.view.LayoutInflater
import android.util.AttributeSet
import com.cleverapps.english.R
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.daldano.databinding.TrainingToolbarBinding
import app.core.setDebouncedClickListener

class TrainingToolbar(
    context: Context,
    attributeSet: AttributeSet
) : ConstraintLayout(context, attributeSet) {

    /**
     * Declared before the init block so the binding exists when init calls setTitle. Passing true
     * attaches the inflated views directly to this layout.
     */
    val binding = TrainingToolbarBinding.inflate(
        LayoutInflater.from(context),
        this,
        true
    )

    init {
        // Attribute index 0 is the title. A missing attribute yields null, which hides the title
        // view.
        val typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.TrainingToolbar)
        val title = typedArray.getString(0)
        typedArray.recycle()
        this.setTitle(title)
    }

    /**
     * Sets the upper bound that values passed to setProgress are measured against.
     */
    fun setMaxProgress(max: Int) {
        binding.progressBar.max = max
    }

    fun setOnCloseClickListener(onClickListener: OnClickListener) {
        // The listener is wrapped in a debounced click handler and receives the clicked close
        // view.
        binding.closeImageView.setDebouncedClickListener { onClickListener.onClick(it) }
    }

    fun setProgress(currentProgress: Int) {
        binding.progressBar.progress = currentProgress
    }

    fun setTitle(title: String?) {
        // Only null hides the title; an empty string keeps the view visible with no text.
        binding.toolbarTitleTextView.isVisible = title != null
        binding.toolbarTitleTextView.text = title
    }
}
