package com.daldano.data.deprecated

import androidx.annotation.Keep

@Keep
enum class LanguageLevel(
    val internalLevelValue: Int,
    val supportedWordsWithLevels: List<Int>
) {
    /**
     * Legacy levels 1–5 each sit in one list: 4 maps to Advanced, while 0 or 6 throws.
     */
    Beginner(1, listOf(1, 2)),
    Intermediate(3, listOf(3)),
    Advanced(5, listOf(4, 5));

    companion object {
        // Maps an old per-word level to the level that supports it; throws if none does.
        fun findByLegacyLevel(legacyLevel: Int): LanguageLevel =
            values().first { legacyLevel in it.supportedWordsWithLevels }
    }
}
