/*
 * Pager list adapter whose holders each inflate TrainingChoiceOfFourWithTimerBinding and share the
 * OrderIdCallback given to the constructor.
 */
package app.core

import android.view.LayoutInflater
import android.view.ViewGroup

class TrainingPagerAdapter(
    private val trainingViewPagerCallback: OrderIdCallback,
) :
    BaseListAdapter<OnboardingTestItem.TranslateQuestionItem, OnboardingTestItem, TrainingItemViewHolder>(0) {

    override fun bind(holder: TrainingItemViewHolder, item: OnboardingTestItem.TranslateQuestionItem) {
        holder.bind()
    }

    /**
     * Passing false means the inflated root is not added to parent; parent only supplies the
     * context and layout params.
     */
    override fun createViewHolder(parent: ViewGroup): TrainingItemViewHolder =
        TrainingItemViewHolder(
            TrainingChoiceOfFourWithTimerBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            ), trainingViewPagerCallback
        )
}
