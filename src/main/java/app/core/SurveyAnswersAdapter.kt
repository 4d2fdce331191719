/*
 * Shows survey items in a list through two delegates, a header delegate and an answer delegate
 * that receives onAnswerClick. Answer items get view type 1 and every other item 0, and a
 * SurveyItemList serves as the diff callback.
 */
package app.core

import com.daldano.domain.model.Answer
import com.daldano.presentation.onboarding.pages.survey.SurveyItem

class SurveyAnswersAdapter(onAnswerClick: (Answer) -> Unit) : BaseAdapter<SurveyItem>() {
    private val delegateManager: ItemList<SurveyItem> = SurveyItemList()

    init {
        addDelegate(SurveyHeaderDelegate())
        addDelegate(SurveyAnswerAdapter(onAnswerClick))
    }

    override val diffCallback: ItemList<SurveyItem> get() = delegateManager

    override fun getItemViewType(position: Int): Int =
        when (items[position]) {
            is SurveyItem.AnswerItem -> 1
            else -> 0
        }

    companion object
}
