/*
 * Custom view that inflates its review layout into itself and fills three text fields from a
 * Model.
 */
package com.daldano.common.ui.app_review

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.daldano.databinding.ViewAppReviewBinding

class AppReviewView(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {

    /**
     * Inflating with attachToParent true adds the layout to this view during construction, so
     * setView works right after creation.
     */
    private var binding: ViewAppReviewBinding = ViewAppReviewBinding.inflate(LayoutInflater.from(context), this, true)

    fun setView(model: Model) {
        binding.apply {
            tvAuthor.text = model.author
            tvReviewTitle.text = model.title
            tvReview.text = model.review
        }
    }

    data class Model(
        val author: String,
        val title: String,
        val review: String
    )
}
