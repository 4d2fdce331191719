/*
 * Stateless helpers that turn numbers, dates, language levels and title–value pairs into display
 * text, several building Spanned text through a MarkupSpanner and the joinToSpanned extension.
 * Date patterns use SimpleDateFormat with the default locale, while balances use Locale.US.
 */
package app.core

import android.content.Context
import android.content.res.Resources
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.TextUtils
import android.text.format.DateFormat
import com.daldano.data.deprecated.LanguageLevel
import com.cleverapps.english.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.regex.Pattern

object TextFormatter {
    fun formatBalance(balance: Float): String {
        // Two decimals with a dot separator, e.g. 3.456f gives "3.46".
        return String.format(Locale.US, "%.2f", balance).replace(",", ".")
    }

    fun formatTime(date: Date, context: Context): String {
        // Follows the device 12/24-hour setting: 14:05 shows as "14:05" or "02:05 PM".
        val format = if (DateFormat.is24HourFormat(context)) "HH:mm" else "hh:mm a"
        val sdf = SimpleDateFormat(format)
        return sdf.format(date)
    }

    fun levelName(resources: Resources, languageLevel: LanguageLevel): String {
        // With no else branch the when must cover every LanguageLevel value, so adding a level
        // fails to compile until it gets a string here.
        return when (languageLevel) {
            LanguageLevel.Beginner -> resources.getString(R.string.initial)
            LanguageLevel.Intermediate -> resources.getString(R.string.average)
            LanguageLevel.Advanced -> resources.getString(R.string.advanced)
        }
    }

    fun formatDayMonth(dateToRemind: Date): String {
        // Unpadded day plus full month name in the default locale, e.g. "5 March".
        return SimpleDateFormat("d MMMM").format(dateToRemind)
    }

    fun formatTitleAndData(textDecorator: MarkupSpanner, title: String, data: String): Spanned? {
        // Null when data is blank or holds the substring "null" anywhere, e.g. "null" or "id
        // null"; otherwise the title plus a space in style 0, then data in style 1.
        return if (data.isBlank() || data.contains("null")) {
            null
        } else {
            TextUtils.concat(
                textDecorator.applySpans(MarkupSpanner.wrapMarkup("$title "), SpanStyles.SpanStyle(0)),
                textDecorator.applySpans(MarkupSpanner.wrapMarkup(data), SpanStyles.SpanStyle(1))) as Spanned
        }
    }

    /** [title] in the first span style, then [data] in the second (empty data keeps the title). */
    fun decorate(textDecorator: MarkupSpanner, title: String, data: String): Spanned =
        TextUtils.concat(
            textDecorator.applySpans(MarkupSpanner.wrapMarkup("$title "), SpanStyles.SpanStyle(0)),
            textDecorator.applySpans(MarkupSpanner.wrapMarkup(data), SpanStyles.SpanStyle(1))) as Spanned

    /** The parts that are not null, joined by [separator]. */
    fun joinToSpanned(parts: List<Spanned?>, separator: CharSequence): Spanned = parts.filterNotNull().joinToSpanned(separator)

    fun formatDate(date: Date): String {
        return SimpleDateFormat("yyyy-MM-dd").format(date)
    }

    fun isArabicDiacritic(char: Char): Boolean {
        return Pattern.matches("[\\u0610-\\u0614]", char.toString())
                || Pattern.matches("[\\u0615]", char.toString())
                || Pattern.matches("[\\u0617-\\u061A]", char.toString())
                || Pattern.matches("[\\u061C]", char.toString())
                || Pattern.matches("[\\u0640]", char.toString())
                || Pattern.matches("[\\u064B-\\u0652]", char.toString())
                || Pattern.matches("[\\u0653-\\u0655]", char.toString())
                || Pattern.matches("[\\u0656-\\u065F]", char.toString())
                || Pattern.matches("[\\u0660]", char.toString())
                || Pattern.matches("[\\u06D6-\\u06ED]", char.toString())
    }

    fun <T> Iterable<T>.joinToSpanned(
        separator: CharSequence = ", ", prefix: CharSequence = "", postfix: CharSequence = "", limit: Int = -1, truncated: CharSequence = "...", transform: ((T) -> CharSequence)? = null
    ): SpannedString {
        // Appending into a SpannableStringBuilder keeps any spans on CharSequence items; limit -1
        // means no cap, and limit 2 over a, b, c gives "a, b, ...".
        val spanner = this.joinTo(
            SpannableStringBuilder(), separator, prefix, postfix, limit, truncated, transform
        )
        return SpannedString(spanner)
    }

    /**
     * Null stays null; "abc" becomes "[abc]".
     */
    fun wrapBrackets(transliteration: String?) = transliteration?.let { "[$transliteration]" }


}
