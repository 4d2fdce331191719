/*
 * View holder binding SurveyItem.QuestionItem through ItemSurveyQuestionBinding; it adds nothing
 * to BaseBindingViewHolder.
 */
package app.core

import com.daldano.presentation.onboarding.pages.survey.SurveyItem

class SurveyViewHolder(
    binding: ItemSurveyQuestionBinding
) : BaseBindingViewHolder<SurveyItem.QuestionItem, ItemSurveyQuestionBinding>(binding)
