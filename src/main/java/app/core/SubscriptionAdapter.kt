/*
 * List adapter for settings header items that inflates a subscription item layout and shows each
 * item's title. A click anywhere on the row is forwarded to a single callback.
 */
package app.core

import com.daldano.databinding.SubscriptionItemBinding
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cleverapps.english.R

class SubscriptionAdapter(private val onSubscriptionClick: () -> Unit) :
    BaseListAdapter<SettingsItem.HeaderItem, SettingsItem, SurveyAnswerViewHolder2>(10) {

    override fun bind(holder: SurveyAnswerViewHolder2, item: SettingsItem.HeaderItem) {
        holder.binding.tvTitle.text = item.title
        // Reassigns the existing layout params with a bottom margin read from resources. The cast
        // requires that the root's params are RecyclerView.LayoutParams.
        holder.binding.root.layoutParams =
            (holder.binding.root.layoutParams as RecyclerView.LayoutParams).apply {
                bottomMargin =
                    holder.binding.root.resources.getDimensionPixelSize(R.dimen.defaultMarginOneAndHalf)
            }
    }

    override fun createViewHolder(parent: ViewGroup): SurveyAnswerViewHolder2 {
        val itemBinding = SubscriptionItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return SurveyAnswerViewHolder2(itemBinding).apply {
            // Clicks are debounced and pass no item data, so every row triggers the same callback.
            binding.root.setDebouncedClickListener {
                onSubscriptionClick()
            }
        }
    }
}
