/*
 * Adapts image-question onboarding test items into pager pages, inflating one binding per holder
 * and passing each holder the order-id callback.
 */
package app.core

import android.view.LayoutInflater
import android.view.ViewGroup
import com.daldano.databinding.ItemTestImageQuestionBinding

class TrainingViewPagerAdapter(private val trainingViewPagerCallback: OrderIdCallback) :
    BaseListAdapter<OnboardingTestItem.ImageQuestionItem, OnboardingTestItem, TrainingTaskHolder>(2) {

    override fun bind(holder: TrainingTaskHolder, item: OnboardingTestItem.ImageQuestionItem) {
        holder.renderTask()
    }

    override fun createViewHolder(parent: ViewGroup): TrainingTaskHolder {
        val binding: ItemTestImageQuestionBinding = ItemTestImageQuestionBinding
            .inflate(LayoutInflater.from(parent.context), parent, false)
        return TrainingTaskHolder(binding, trainingViewPagerCallback)
    }
}
