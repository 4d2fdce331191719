/*
 * Replaces its text with a rounded box that has an outline. getSize reserves the text width plus
 * the left and right padding. draw fills the box and then strokes it using the shared Paint, puts
 * the paint's colour and style back, and draws the text on top.
 */
package app.core

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.text.style.ReplacementSpan

/** Draws the text on a rounded box of [backgroundColor] with a border of [borderColor]. */
class RoundedBackgroundSpan(
    private val backgroundColor: Int,
    private val borderColor: Int,
    private val cornerRadius: Int,
    private val paddingLeft: Int,
    private val paddingTop: Int,
    private val paddingRight: Int
) : ReplacementSpan() {

    /**
     * Example: text 40 px wide with paddingLeft 8 and paddingRight 8 reserves 56 px.
     */
    override fun getSize(paint: Paint, text: CharSequence, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int =
        (paddingLeft + paint.measureText(text, start, end) + paddingRight).toInt()

    override fun draw(
        canvas: Canvas, text: CharSequence, start: Int, end: Int,
        x: Float, top: Int, y: Int, bottom: Int, paint: Paint
    ) {
        // paddingTop lifts the box above the line's top. The bottom edge sits on the line's
        // bottom, so there is no bottom padding.
        val rect = RectF(x, (top - paddingTop).toFloat(), x + getSize(paint, text, start, end, null), bottom.toFloat())
        // The Paint is shared with the surrounding text. Without restoring its colour and style,
        // the text would be drawn in the border colour as a stroke.
        val textColor = paint.color
        val style = paint.style
        paint.color = backgroundColor
        paint.style = Paint.Style.FILL
        canvas.drawRoundRect(rect, cornerRadius.toFloat(), cornerRadius.toFloat(), paint)
        paint.color = borderColor
        paint.style = Paint.Style.STROKE
        canvas.drawRoundRect(rect, cornerRadius.toFloat(), cornerRadius.toFloat(), paint)
        paint.color = textColor
        paint.style = style
        // The text is shifted right by paddingLeft and stays on the line's baseline y.
        canvas.drawText(text, start, end, x + paddingLeft, y.toFloat(), paint)
    }
}
