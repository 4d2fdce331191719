/*
 * One survey place, Onboarding, and this enum carries no string value.
 */
package com.daldano.domain.analytics

import androidx.annotation.Keep

@Keep
enum class SurveyPlace { Onboarding }
