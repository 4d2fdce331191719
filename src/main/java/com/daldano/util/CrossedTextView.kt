/*
 * Draws a text view with a horizontal line across its vertical middle. The constructor reads a
 * stroke width and a color resource from styled attributes and builds one Paint from them. onDraw
 * then paints that line over the normal text on every draw.
 */
package com.daldano.util

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import com.cleverapps.english.R
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

class CrossedTextView : AppCompatTextView {

    /**
     * Built once in the constructor from the resolved color and width, then reused on every draw.
     */
    var strokePaint: Paint
    var strokeColor: Int

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // Attribute index 1 holds the stroke width and index 0 the color resource. Unset
        // attributes fall back to 1 px and red_cardinal.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ObliqueStrikeTextView)
        val strokeWidth = typedArray.getDimension(
            1,
            DEFAULT_STROKE_WIDTH
        )
        val resColor =
            typedArray.getResourceId(0, R.color.red_cardinal)
        // Recycling comes only after both reads, because the typed array must not be used
        // afterwards.
        typedArray.recycle()

        strokeColor = ContextCompat.getColor(context, resColor)
        strokePaint = Paint().apply {
            color = strokeColor
            this.strokeWidth = strokeWidth
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The line spans the full view width at half its height. For example, a 200×40 view gets a
        // line from (0,20) to (200,20).
        canvas.drawLine(0f, height * 0.5f, width.toFloat(), height * 0.5f, strokePaint)
    }

    private companion object {
        const val DEFAULT_STROKE_WIDTH = 1f
    }
}
