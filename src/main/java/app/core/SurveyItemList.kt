package app.core

import com.daldano.presentation.onboarding.pages.survey.SurveyItem

/**
 * Survey items are the same when they stand for the same question, answer or info page; their
 * contents are the same when all fields (text, selection) are equal.
 */
class SurveyItemList : ItemList<SurveyItem>() {

    override fun areItemsTheSame(oldItem: SurveyItem, newItem: SurveyItem): Boolean = when {
        oldItem is SurveyItem.QuestionItem && newItem is SurveyItem.QuestionItem -> oldItem.id == newItem.id
        oldItem is SurveyItem.AnswerItem && newItem is SurveyItem.AnswerItem -> oldItem.answer == newItem.answer
        else -> oldItem == newItem
    }

    override fun areContentsTheSame(oldItem: SurveyItem, newItem: SurveyItem): Boolean = oldItem == newItem
}
