/*
 * Selects which bundled HTML page TermsFragment loads.
 */
package com.daldano.presentation.terms

import androidx.annotation.Keep

@Keep
enum class TermsType {
    TERMS, POLICY, REWARD_TERMS
}
