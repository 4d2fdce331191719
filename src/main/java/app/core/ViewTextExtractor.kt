/*
 * Collects lowercased text and hints from Android views and checks strings against keyword lists
 * or a regex. Every public method first asks CrashShield whether this class has crashed. If it
 * has, the method returns null or false. Any Throwable is reported to CrashShield and yields the
 * same fallback. The text collectors use the default locale, skip EditText content and keep only
 * short strings.
 */
package app.core

import android.content.res.Resources
import android.view.View
import android.widget.EditText
import android.widget.TextView

import java.util.Locale

/**
 * Utilities for extracting text content and hints from Android view hierarchies.
 */
object ViewTextExtractor {

    @JvmStatic
    fun collectSiblingTexts(view: View): List<String>? {
        if (CrashShield.isCrashed(ViewTextExtractor::class.java)) {
            return null
        }
        return try {
            val texts = mutableListOf<String>()
            ViewUtils.getParentGroup(view)?.let { parent ->
                ViewUtils.getChildViews(parent).forEach { sibling ->
                    if (view !== sibling) {
                        // If a nested call returns null, !! throws, and the catch below turns the
                        // whole result into null.
                        texts.addAll(collectTextRecursive(sibling)!!)
                    }
                }
            }
            texts
        } catch (t: Throwable) {
            CrashShield.reportCrash(t, ViewTextExtractor::class.java)
            null
        }
    }

    @JvmStatic
    fun collectViewHints(view: View): List<String>? {
        if (CrashShield.isCrashed(ViewTextExtractor::class.java)) {
            return null
        }
        return try {
            val hints = mutableListOf<String>()
            hints.add(ViewUtils.getViewHint(view))
            view.tag?.let { hints.add(it.toString()) }
            view.contentDescription?.let { hints.add(it.toString()) }

            try {
                if (view.id != View.NO_ID) {
                    val resourceName = view.resources.getResourceName(view.id)
                    // A resource name such as "app:id/email_field" splits into two parts, and the
                    // entry "email_field" is kept.
                    val parts = resourceName.split(Regex("/"))
                    if (parts.size == 2) {
                        hints.add(parts[1])
                    }
                }
            } catch (_: Resources.NotFoundException) {
                // Ignore missing resource ids
            }
            // Empty strings and strings longer than 100 characters are dropped, and the rest are
            // lowercased.
            hints.filter { it.isNotEmpty() && it.length <= 100 }.map { it.lowercase(Locale.getDefault()) }
        } catch (t: Throwable) {
            CrashShield.reportCrash(t, ViewTextExtractor::class.java)
            null
        }
    }

    @JvmStatic
    fun matchesAnyIndicator(indicators: List<String>, keys: List<String>): Boolean {
        if (CrashShield.isCrashed(ViewTextExtractor::class.java)) {
            return false
        }
        return try {
            indicators.any { containsKeyword(it, keys) }
        } catch (t: Throwable) {
            CrashShield.reportCrash(t, ViewTextExtractor::class.java)
            false
        }
    }

    @JvmStatic
    fun matchesRegex(text: String, rule: String): Boolean {
        if (CrashShield.isCrashed(ViewTextExtractor::class.java)) {
            return false
        }
        return try {
            Regex(rule).matches(text)
        } catch (t: Throwable) {
            CrashShield.reportCrash(t, ViewTextExtractor::class.java)
            false
        }
    }

    private fun collectTextRecursive(view: View): List<String>? {
        if (CrashShield.isCrashed(this)) {
            return null
        }
        return try {
            val texts = mutableListOf<String>()
            // EditText must be tested before TextView because it is a subclass. The other order
            // would collect typed input.
            when (view) {
                is EditText -> return texts
                is TextView -> {
                    val text = view.text.toString()
                    // Keeps non-empty text under 100 characters. The hint filter allows exactly
                    // 100.
                    if (text.isNotEmpty() && text.length < 100) {
                        texts.add(text.lowercase(Locale.getDefault()))
                    }
                    return texts
                }
            }
            // Views that are not text views recurse into their children, so text is gathered
            // depth-first.
            ViewUtils.getChildViews(view).forEach { child ->
                texts.addAll(collectTextRecursive(child)!!)
            }
            texts
        } catch (t: Throwable) {
            CrashShield.reportCrash(t, this)
            null
        }
    }

    private fun containsKeyword(indicator: String, keys: List<String>): Boolean {
        if (CrashShield.isCrashed(this)) {
            return false
        }
        return try {
            keys.any { key -> indicator.contains(key) }
        } catch (t: Throwable) {
            CrashShield.reportCrash(t, this)
            false
        }
    }
}
