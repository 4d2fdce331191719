/*
 * Layout that inflates its own binding and shows one image beside a text line. setView replaces
 * both from a Model, whose drawableRes must be a drawable resource id, as its annotation marks.
 */
package com.daldano.common.ui.modal_info_image_text

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.daldano.databinding.ModalInfoImageTextBinding

class ModalInfoImageTextView(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs){

    private val binding = ModalInfoImageTextBinding.inflate(LayoutInflater.from(context), this, true)

    fun setView(model: Model) = with(binding){
        imageView.setImageResource(model.drawableRes)
        textView.text = model.text
    }

    data class Model(
        @DrawableRes val drawableRes: Int,
        val text: String
    )
}
