/*
 * Reports its paddings as padding offsets, so the fading edges are drawn at the view's outer top
 * and bottom, across the padding.
 */
package com.daldano.presentation.trainings.words_in_sentences.training.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ScrollView

class ScrollViewFadingEdgeWithPadding(context: Context, attributeSet: AttributeSet) : ScrollView(context, attributeSet) {

    override fun getBottomPaddingOffset() = paddingBottom

    override fun getTopPaddingOffset() = -paddingTop

    override fun isPaddingOffsetRequired() = true
}
