/*
 * A list adapter for survey question items. Each view holder gets a nested answers adapter that
 * reports taps through onAnswerClick. Binding hands the question item to the holder.
 */
package app.core

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.daldano.databinding.ItemSurveyQuestionBinding
import com.daldano.domain.model.Answer
import com.daldano.presentation.onboarding.pages.survey.SurveyItem

class SurveyAnswerAdapter2(
    private val onAnswerClick: (Answer) -> Unit
) : BaseListAdapter<SurveyItem.QuestionItem, SurveyItem, OnboardingSurveyViewHolder>(1) {

    override fun createViewHolder(parent: ViewGroup): OnboardingSurveyViewHolder {
        val itemBinding = ItemSurveyQuestionBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )

        // The child adapter is created once per holder, so it is reused across rebinds. Locale
        // layout direction and the disabled item animator apply to that nested list.
        return OnboardingSurveyViewHolder((itemBinding)).apply {
            this.childAdapter = SurveyAnswersAdapter(onAnswerClick)
            binding.recyclerView.apply {
                adapter = childAdapter
                layoutDirection = View.LAYOUT_DIRECTION_LOCALE
                itemAnimator = null
            }
        }
    }

    override fun bind(holder: OnboardingSurveyViewHolder, item: SurveyItem.QuestionItem) {
        holder.bindItem(item)
    }
}
