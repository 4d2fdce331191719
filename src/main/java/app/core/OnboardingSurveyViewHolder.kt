/*
 * Shows one survey question through a child answers adapter, listing the question followed by its
 * answers.
 */
package app.core

import com.daldano.databinding.ItemSurveyQuestionBinding
import com.daldano.presentation.onboarding.pages.survey.SurveyItem

class OnboardingSurveyViewHolder(binding: ItemSurveyQuestionBinding) :
    ViewBindingHolder<SurveyItem.QuestionItem, ItemSurveyQuestionBinding>(binding) {

    /**
     * Must be assigned before bindItem runs, or the lateinit access throws.
     */
    lateinit var childAdapter: SurveyAnswersAdapter

    fun bindItem(item: SurveyItem.QuestionItem) {
        childAdapter.setItems({
            val list = mutableListOf<SurveyItem>()
            list.add(item)
            list.addAll(item.answers)
            list
        })
    }
}
