/*
 * Selects which of three progress word lists a screen shows.
 */
package com.daldano.presentation.progress.word_list

import androidx.annotation.Keep

@Keep
enum class WordListType {
    KNOWN, REPEATING, DIFFICULT
}
