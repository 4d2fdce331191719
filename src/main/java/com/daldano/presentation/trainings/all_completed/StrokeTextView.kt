/*
 * Draws a text view's text twice from the same start point: first filled with the view's own
 * paint, then outlined with a separate stroke paint. The stroke colour and width come from the
 * view's styled attributes, with resource defaults.
 */
package com.daldano.presentation.trainings.all_completed

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.cleverapps.english.R

class StrokeTextView(
    context: Context,
    attributeSet: AttributeSet,
) : AppCompatTextView(context, attributeSet) {

    private var strokeWidth: Float
    private val strokeColor: Int
    private val strokePaint: Paint

    init {
        val styledAttributes: TypedArray =
            context.obtainStyledAttributes(attributeSet, R.styleable.StrokeTextView)

        // index 1: stroke width attribute
        strokeWidth = styledAttributes.getDimension(
            1,
            resources.getDimension(R.dimen.defaultMarginOneHalf),
        )

        // index 0: stroke color attribute
        strokeColor = styledAttributes.getColor(
            0,
            resources.getColor(R.color.me_stroke_success),
        )

        // The values have already been copied into fields, so the typed array can be released
        // here.
        styledAttributes.recycle()

        strokePaint = Paint().apply {
            style = Paint.Style.STROKE
            color = strokeColor
            // The size is copied once, so the stroke paint keeps the text size the view had when
            // it was built.
            textSize = paint.textSize

            // Inside this block, paint is the text view's own paint, which is set to the current
            // text colour.
            paint.apply {
                color = currentTextColor
            }

            // The qualifier selects the view's field rather than the width property of the paint
            // being configured.
            strokeWidth = this@StrokeTextView.strokeWidth
        }
    }

    override fun onDraw(canvas: Canvas) {
        // Centres the baseline vertically: with height 100, ascent -30 and descent 10, the result
        // is 50 - (-20 / 2) = 60. Height is halved with integer division.
        val yPos: Float = (height / 2 - (paint.descent() + paint.ascent()) / 2).toFloat()

        canvas.drawText(
            text.toString(),
            paddingStart.toFloat(),
            yPos,
            paint,
        )

        // The outline is drawn after the fill so that it sits on top of it. Super is not called,
        // so these two calls are the only text drawing.
        canvas.drawText(
            text.toString(),
            paddingStart.toFloat(),
            yPos,
            strokePaint,
        )
    }
}
