/*
 * Describes how marked text is styled and expands each description into SpanStyles. applySpans
 * renders one Spannable per style and copies their spans onto the first one.
 */
package app.core

import android.text.Spannable
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes

/** Styles of a marked-up part of a text, as [SpanStyles]; [Formatted] puts several on the same part. */
sealed class TextSpan {
    class Style(val style: Int) : TextSpan()

    class Highlight(
        @ColorRes val backgroundColorRes: Int,
        @ColorRes val textColorRes: Int,
        @DimenRes val textSizeRes: Int,
        @DimenRes val paddingHorizontalRes: Int,
        @DimenRes val paddingVerticalRes: Int,
        @DimenRes val cornerRadiusRes: Int,
    ) : TextSpan()

    class Formatted(val spans: List<TextSpan>) : TextSpan()

    /**
     * Highlight gives a rounded background, which receives backgroundColorRes twice and
     * paddingHorizontalRes twice, plus a text colour. Formatted flattens its children in order, so
     * nested Formatted spans expand too.
     */
    fun toSpanStyles(): List<SpanStyles> = when (this) {
        is Style -> listOf(SpanStyles.SpanStyle(style))
        is Highlight -> listOf(
            SpanStyles.Background(backgroundColorRes, backgroundColorRes, cornerRadiusRes, paddingHorizontalRes, paddingVerticalRes, paddingHorizontalRes),
            SpanStyles.ForegroundColor(textColorRes),
        )
        is Formatted -> spans.flatMap { it.toSpanStyles() }
    }
}

/** Puts every style of [span] on each `<m>` part of [text]. */
fun MarkupSpanner.applySpans(text: String, span: TextSpan): Spannable {
    // Each style is repeated once per <m> tag: with two tags and a Highlight, both layers get two
    // copies.
    val tags = Regex("<m>").findAll(text).count()
    val layers = span.toSpanStyles().map { style -> applySpans(text, *Array(tags) { style }) }
    // first() throws when there are no styles, as with a Formatted that has no spans.
    val result = layers.first()
    layers.drop(1).forEach { layer ->
        layer.getSpans(0, layer.length, Any::class.java).forEach {
            result.setSpan(it, layer.getSpanStart(it), layer.getSpanEnd(it), layer.getSpanFlags(it))
        }
    }
    return result
}
