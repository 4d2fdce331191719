/*
 * Holds one test entry with its word, variants and level; translate defaults to null when absent.
 */
package com.daldano.domain.model.onboarding_test

import androidx.annotation.Keep

@Keep
data class OnboardingTestJsonModel(
    val word: String,
    val type: String,
    val variants: List<String>,
    val level: String,
    val translate: String? = null,
)
