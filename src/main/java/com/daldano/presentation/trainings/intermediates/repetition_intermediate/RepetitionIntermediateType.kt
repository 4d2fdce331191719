/*
 * Stages of the repetition intermediate screen; @Keep protects these names from shrinking.
 */
package com.daldano.presentation.trainings.intermediates.repetition_intermediate

import androidx.annotation.Keep

@Keep
enum class RepetitionIntermediateType {
    REPETITION_START,

    REPETITION_MIDDLE,

    REPETITION_END
}
