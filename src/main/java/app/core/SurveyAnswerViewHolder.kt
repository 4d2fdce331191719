package app.core

import com.daldano.databinding.ItemSurveyAnswerBinding
import com.daldano.presentation.onboarding.pages.survey.SurveyItem

/** Holds one answer row of a survey question; [item] is the answer last bound. */
class SurveyAnswerViewHolder(binding: ItemSurveyAnswerBinding) :
    ViewBindingHolder<SurveyItem.AnswerItem, ItemSurveyAnswerBinding>(binding)
