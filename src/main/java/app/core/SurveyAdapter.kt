/*
 * Shows survey items through two delegates, one of which gets the answer-click callback. Question
 * items report view type 1 and every other item reports 0.
 */
package app.core

import com.daldano.domain.model.Answer
import com.daldano.presentation.onboarding.pages.survey.SurveyItem

class SurveyAdapter(
    onAnswerClick: (answer: Answer) -> Unit
) : BaseAdapter<SurveyItem>() {

    override val diffCallback: ItemList<SurveyItem> = SurveyItemList()

    init {
        addDelegate(SurveyOptionAdapter())
        addDelegate(SurveyAnswerAdapter2(onAnswerClick))
    }

    override fun getItemViewType(position: Int): Int {
        return if (items[position] is SurveyItem.QuestionItem) QUESTION
        else ANSWER
    }

    companion object {
        private const val QUESTION = 1
        private const val ANSWER = 0
    }
}
