/*
 * Adapter delegate for view type 0: it inflates the question header row and, on bind, sets a
 * QuestionItem's question text.
 */
package app.core

import android.view.LayoutInflater
import android.view.ViewGroup
import com.daldano.databinding.ItemSurveyHeaderBinding
import com.daldano.presentation.onboarding.pages.survey.SurveyItem

/** The question text above its answers (view type 0 of [SurveyAnswersAdapter]). */
class SurveyHeaderDelegate :
    BaseListAdapter<SurveyItem.QuestionItem, SurveyItem, SurveyHeaderDelegate.Holder>(0) {

    class Holder(binding: ItemSurveyHeaderBinding) :
        ViewBindingHolder<SurveyItem.QuestionItem, ItemSurveyHeaderBinding>(binding)

    /**
     * attachToRoot is false because the RecyclerView adds the row itself.
     */
    override fun createViewHolder(parent: ViewGroup): Holder =
        Holder(ItemSurveyHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun bind(holder: Holder, item: SurveyItem.QuestionItem) {
        holder.binding.questionTextView.text = item.question
    }
}
