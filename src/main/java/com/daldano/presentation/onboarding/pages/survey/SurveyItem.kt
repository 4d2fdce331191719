package com.daldano.presentation.onboarding.pages.survey

import android.graphics.drawable.Drawable

/**
 * Sealed, so a when over these items must handle InfoItem, QuestionItem and AnswerItem.
 */
sealed class SurveyItem {

    data class InfoItem(val imageRes: Int, val titleRes: Int, val subtitleRes: Int) : SurveyItem()

    data class QuestionItem(val id: com.daldano.domain.model.Question, val question: String, val answers: List<AnswerItem>) : SurveyItem()

    data class AnswerItem(val answer: com.daldano.domain.model.Answer, val icon: Drawable?, val text: String, val isSelectedItem: Boolean) : SurveyItem()
}
