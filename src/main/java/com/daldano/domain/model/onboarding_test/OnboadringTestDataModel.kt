/*
 * Holds one onboarding test question and its variants; the answer fields stay null until set.
 */
package com.daldano.domain.model.onboarding_test

import androidx.annotation.Keep

@Keep
data class OnboadringTestDataModel(
    val id: String,
    val type: String,
    val question: String,
    val variants: List<String>,
    var answerId: String? = null,
    var isCorrectAnswered: Boolean? = null,
)
