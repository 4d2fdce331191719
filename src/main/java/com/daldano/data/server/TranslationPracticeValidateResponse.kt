package com.daldano.data.server

import com.google.gson.annotations.SerializedName

/**
 * Gson reads whether the translation was a real attempt, plus AI text that may be null.
 */
data class TranslationPracticeValidateResponse(
    @SerializedName("is_real_translation_attempt") val isReal: Boolean,
    @SerializedName("ai_response") val aiResponse: String?
)
