/*
 * Names the two directions of translation practice between English and native.
 */
package com.daldano.domain

import androidx.annotation.Keep

@Keep
enum class TranslationPracticeDirection { FROM_ENG_TO_NATIVE, FROM_NATIVE_TO_ENG }
