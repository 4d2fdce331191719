/*
 * Turns text with <m>…</m> markers into a Spannable in which each marked fragment loses its tags
 * and gets one span. applySpans walks the markers in order and pairs the n-th marker with the n-th
 * style. createSpan maps each style to an Android span, resolving colours and dimensions from
 * resources through the injected Context.
 */
package app.core

import androidx.core.content.ContextCompat
import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StrikethroughSpan
import android.text.style.StyleSpan
import android.view.View
import java.util.regex.Pattern
import javax.inject.Inject

/** Разбирает тэги спецсимволом `<m>`, и применяет стили к проставленному ему тексту */
class MarkupSpanner @Inject constructor(private val appContext: Context) {
    companion object {
        fun wrapMarkup(string: String): String {
            return "<m>$string</m>"
        }
    }

    /**
     * The pattern is non-greedy so that neighbouring markers match separately, and DOTALL lets a
     * fragment span lines. Empty markers <m></m> do not match, because at least one character is
     * required.
     */
    private val markupPattern = Pattern.compile("<m>(.+?)</m>", Pattern.DOTALL)

    /**
     * Each marker takes the next style in decors, so there must be at least as many styles as
     * markers. Extra styles are ignored.
     */
    fun applySpans(text: String, vararg decors: SpanStyles): Spannable {
        val matcher = markupPattern.matcher(text)
        var spannable = SpannableStringBuilder(text)
        var decorIndex = 0
        var shiftRight = 0
        while (matcher.find()) {
            // Matcher positions refer to the original text, but the builder shrinks as tags are
            // removed, so the tag characters removed so far are subtracted. For "Hi <m>Bob</m> and
            // <m>Ann</m>", the first match is 3..13 and adds 7 to shiftRight. The second match,
            // 18..28 in the original, therefore becomes 11..21.
            val startIndex = matcher.start() - shiftRight
            val endIndex = matcher.end() - shiftRight
            val value = matcher.group(1)
            val styleApply = decors[decorIndex]
            val createdSpan = createSpan(styleApply)

            // The span is attached to the whole marked range before replace swaps that range for
            // the inner text.
            spannable.setSpan(
                createdSpan, startIndex, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            spannable.replace(startIndex, endIndex, value)

            shiftRight += (endIndex - startIndex) - value.length
            decorIndex++
        }
        return spannable
    }


    private fun createSpan(style: SpanStyles): Any {
        return when (style) {
            is SpanStyles.Background -> {
                val backgroundColor = ContextCompat.getColor(
                    appContext, style.backgroundColor
                )
                val borderColor = ContextCompat.getColor(
                    appContext, style.borderColor
                )
                RoundedBackgroundSpan(
                    backgroundColor = backgroundColor,
                    borderColor = borderColor,
                    cornerRadius = appContext.resources.getDimensionPixelOffset(style.cornerRadius),
                    paddingLeft = appContext.resources.getDimensionPixelOffset(style.paddingLeft),
                    paddingTop = appContext.resources.getDimensionPixelOffset(style.paddingTop),
                    paddingRight = appContext.resources.getDimensionPixelOffset(style.paddingRight)
                )
            }
            is SpanStyles.Clickable -> {
                object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        style.onClick()
                    }

                    override fun updateDrawState(ds: TextPaint) {

                        ds.color = ContextCompat.getColor(appContext, style.color)
                        ds.isUnderlineText = false
                    }
                }
            }
            is SpanStyles.Custom -> {
                CustomSpan(style.value)
            }
            is SpanStyles.ForegroundColor -> {
                ForegroundColorSpan(ContextCompat.getColor(appContext, style.color))
            }
            is SpanStyles.SpanStyle -> {
                StyleSpan(style.style)
            }
            is SpanStyles.Strikethrough -> {
                StrikethroughSpan()
            }
        }
    }
}
