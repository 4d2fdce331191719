/*
 * Adapts training questions for a list: createViewHolder inflates the two-variant test layout,
 * without attaching it to the parent, into a holder that receives the order-id callback. bind only
 * asks the holder to fill in its variant texts and ignores the item passed in.
 */
package app.core

import android.view.LayoutInflater
import android.view.ViewGroup
import com.daldano.databinding.ItemTestTwoVariantsBinding

class TrainingViewPagerDelegate(
    val trainingViewPagerCallback: OrderIdCallback
) : BaseListAdapter<OnboardingTestItem.TrainingQuestion, OnboardingTestItem, TrainingVariantsHolder>(1) {

    override fun bind(holder: TrainingVariantsHolder, item: OnboardingTestItem.TrainingQuestion) {
        holder.bindVariantTexts()
    }

    override fun createViewHolder(parent: ViewGroup): TrainingVariantsHolder {
        val binding = ItemTestTwoVariantsBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return TrainingVariantsHolder(binding, trainingViewPagerCallback)
    }
}
