package app.core

import com.daldano.databinding.SurveyItemBinding
import com.daldano.presentation.onboarding.pages.survey.SurveyItem

/** Holds a survey info page (image, title, subtitle). */
class SurveyOptionViewHolder(binding: SurveyItemBinding) :
    ViewBindingHolder<SurveyItem.InfoItem, SurveyItemBinding>(binding)
