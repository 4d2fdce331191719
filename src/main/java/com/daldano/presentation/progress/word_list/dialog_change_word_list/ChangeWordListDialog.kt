/*
 * Enum of the two word-list change kinds; @Keep protects it from code shrinking.
 */
package com.daldano.presentation.progress.word_list.dialog_change_word_list

import androidx.annotation.Keep

@Keep
enum class ChangeWordListDialogType {
    TO_LEARN,
    TO_REPEAT
}
