/*
 * Reasons a translation attempt is rejected, each with its reason string.
 */
package com.daldano.domain.analytics

import androidx.annotation.Keep

@Keep
enum class TranslationPracticeInvalidAttemptReason(val reason: String) {
    WrongLanguage("wrong_language"),
    Blabla("blabla_text")
}
