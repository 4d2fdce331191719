package com.daldano.presentation.onboarding.pages.survey

import android.graphics.drawable.Drawable

/**
 * Sealed, so a when over these items must handle Info, Question and Answer.
 */
sealed class SurveyItem {

    data class Info(val imageRes: Int, val titleRes: Int, val subtitleRes: Int) : SurveyItem()

    data class Question(val id: com.daldano.domain.model.Question, val question: String, val answers: List<Answer>) : SurveyItem()

    data class Answer(val id: com.daldano.domain.model.Answer, val icon: Drawable?, val text: String, val isSelected: Boolean) : SurveyItem()
}
