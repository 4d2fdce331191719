/*
 * A custom row with an icon, a title, a value and an optional divider. It is set up from XML
 * attributes when inflated and can be changed afterwards through its setters. The constructor
 * needs a non-null AttributeSet, so the view can only be created from layout XML.
 */
package com.daldano.presentation.progress

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.daldano.databinding.ProgressWordsRowBinding
import com.cleverapps.english.R
import androidx.core.content.ContextCompat

class ProgressWordsRowView(
    context: Context,
    attributeSet: AttributeSet,
) : ConstraintLayout(context, attributeSet) {

    private val binding: ProgressWordsRowBinding =
        ProgressWordsRowBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        // Attributes are read by raw index, so indices 0 to 3 must match the order of the
        // attributes in the ProgressWordsRowView styleable; the array is recycled only after all
        // four reads.
        val typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.ProgressWordsRowView)
        val rowName = typedArray.getString(2)
        val rowValue = typedArray.getInteger(3, 0)
        val rowCircleColors = typedArray.getResourceId(0, android.R.color.holo_red_light)
        val showBottomDivider = typedArray.getBoolean(1, true)
        typedArray.recycle()

        setRowName(rowName)
        setRowValue(rowValue)
        setRowCircleColor(rowCircleColors)
        setHasBottomDivider(showBottomDivider)
    }

    fun setHasBottomDivider(hasDivider: Boolean) {
        // GONE removes the divider from the layout instead of leaving blank space.
        val visibility = if (hasDivider) View.VISIBLE else View.GONE
        binding.divider.visibility = visibility
    }

    /**
     * Takes a color resource id, not a color value, and tints the icon with its color state list.
     */
    fun setRowCircleColor(colorRes: Int) {
        val colorStateList = ContextCompat.getColorStateList(context, colorRes)
        binding.icon.imageTintList = colorStateList
    }

    fun setRowName(name: String?) {
        binding.title.text = name
    }

    fun setRowValue(value: Int) {
        binding.value.text = value.toString()
    }
}
