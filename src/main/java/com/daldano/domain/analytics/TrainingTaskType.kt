/*
 * Kinds of training task, each paired with the string in task.
 */
package com.daldano.domain.analytics

import androidx.annotation.Keep

@Keep
enum class TrainingTaskType(val task: String) {
    LEARN("learn"),
    REPEAT("repeat"),
    TRAIN("train"),
    PROBLEM("problem"),
    WORDS_IN_SENTENCES("sentences")
}
