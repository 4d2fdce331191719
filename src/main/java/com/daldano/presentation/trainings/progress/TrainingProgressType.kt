/*
 * Selects which training a progress screen describes, choosing its icon and texts.
 */
package com.daldano.presentation.trainings.progress

import androidx.annotation.Keep

@Keep
enum class TrainingProgressType {
    LEARN_NEW_WORDS,
    REPEAT_WORDS,
    TRAIN_WORDS,
    TRAIN_DIFFICULT_WORDS,
    WORDS_IN_SENTENCES
}
