/*
 * Lists two trial-info steps; @Keep stops shrinking from removing or renaming them.
 */
package com.daldano.presentation.new_onboarding.trial_info

import androidx.annotation.Keep

@Keep
enum class TrialInfoStep {
    First, Second
}
