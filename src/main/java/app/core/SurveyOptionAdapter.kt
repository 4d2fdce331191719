/*
 * Adapter for survey info rows. createViewHolder inflates the item layout and may recolour both
 * text views once; bind then fills the icon, title and subtitle from each item's resource ids,
 * which are resolved through getStringWithParams on the text view.
 */
package app.core

import android.view.LayoutInflater
import android.view.ViewGroup
import com.daldano.databinding.SurveyItemBinding
import com.daldano.presentation.onboarding.pages.survey.SurveyItem
import com.cleverapps.english.R

class SurveyOptionAdapter :
    BaseListAdapter<SurveyItem.InfoItem, SurveyItem, SurveyOptionViewHolder>(0) {
    override fun bind(holder: SurveyOptionViewHolder, item: SurveyItem.InfoItem) {
        holder.binding.iconImageView.setImageResource(item.imageRes)
        holder.binding.titleTextView.text =
            holder.binding.titleTextView.getStringWithParams(item.titleRes)
        holder.binding.subtitleTextView.text =
            holder.binding.subtitleTextView.getStringWithParams(item.subtitleRes)
    }

    override fun createViewHolder(parent: ViewGroup): SurveyOptionViewHolder {
        return SurveyOptionViewHolder(
            SurveyItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        ).apply {
            // The primary text colour is set only when both checks pass, and only at holder
            // creation; bind never resets it, so recycled holders keep whatever colour they were
            // created with.
            if (FeatureFlags.isActive() && ConfigHolder.isEnabled()) {
                binding.run {
                    titleTextView.setTextColorFromRes(R.color.br_text_primary)
                    subtitleTextView.setTextColorFromRes(R.color.br_text_primary)
                }
            }
        }
    }
}
