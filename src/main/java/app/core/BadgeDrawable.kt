/*
 * Draws a numeric badge: a filled circle, a 2-pixel outline of the same radius, and the number
 * centred on both, placed at the top corner on the end side of the canvas. setNumber stores the
 * count and calls invalidateSelf so the host redraws with the new text.
 */
package app.core

import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable

import com.cleverapps.english.R

class BadgeDrawable(
    private val context: Context,
    private val backgroundColor: Int,
    private val strokeColor: Int,
    private val textColor: Int,
    private val badgeRadius: Float
) : Drawable() {
    private var fillPaint: Paint? = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = backgroundColor
    }
    private var strokePaint: Paint? = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 2f
        color = strokeColor
    }
    private var textPaint: Paint? = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textSize = context.resources.getDimension(R.dimen.textOverline)
        color = textColor
        textAlign = Paint.Align.CENTER
    }

    private var badgeNumber = 0

    fun setNumber(number: Int) {
        badgeNumber = number
        invalidateSelf()
    }

    override fun draw(canvas: Canvas) {
        // The centre sits 0.7 radius in from the left edge in right-to-left layouts and from the
        // right edge otherwise, so the circle overhangs the canvas by 0.3 radius; radius 10 on a
        // 100-wide canvas gives x 93 left-to-right.
        val xPos = if (context.isRightToLeft()) {
            badgeRadius * 0.7f
        } else {
            canvas.width - badgeRadius * 0.7f
        }
        val yPos = badgeRadius * 0.7f
        canvas.drawCircle(xPos, yPos, badgeRadius, fillPaint!!)
        canvas.drawCircle(xPos, yPos, badgeRadius, strokePaint!!)
        val text = badgeNumber.toString()
        // ascent is negative, so subtracting half of ascent plus descent lowers the baseline until
        // the glyphs are centred on yPos.
        canvas.drawText(text, xPos, yPos - (textPaint!!.ascent() + textPaint!!.descent()) / 2, textPaint!!)
    }

    /**
     * Only the fill paint takes alpha and the colour filter; the outline and text keep their own.
     */
    override fun setAlpha(alpha: Int) {
        fillPaint?.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        fillPaint?.colorFilter = colorFilter
    }

    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
