package com.daldano.presentation.reward.faq

import androidx.annotation.Keep
import androidx.annotation.StringRes

/**
 * Kept from shrinking because it is stored in a Bundle as Serializable.
 */
@Keep
enum class FaqQuestion(@StringRes val questionStringRes: Int, @StringRes val answerStringRes: Int)
