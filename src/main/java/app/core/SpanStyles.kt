package app.core

import androidx.annotation.ColorRes
import androidx.annotation.DimenRes

/** The styles that [MarkupSpanner.applySpans] gives to the marked parts of a text. */
sealed class SpanStyles {
    /** A rounded box behind the text, with a border. */
    class Background(
        @ColorRes val backgroundColor: Int,
        @ColorRes val borderColor: Int,
        @DimenRes val cornerRadius: Int,
        @DimenRes val paddingLeft: Int,
        @DimenRes val paddingTop: Int,
        @DimenRes val paddingRight: Int
    ) : SpanStyles()

    /** A link without underline, in [color]. */
    class Clickable(@ColorRes val color: Int, val onClick: () -> Unit) : SpanStyles()

    /** The text in the typeface [value]. */
    class Custom(val value: android.graphics.Typeface) : SpanStyles()

    class ForegroundColor(@ColorRes val color: Int) : SpanStyles()

    /** A [android.graphics.Typeface] style, e.g. Typeface.BOLD. */
    class SpanStyle(val style: Int) : SpanStyles()

    object Strikethrough : SpanStyles()
}
