/*
 * Adapts access-status rows into subscription item views, showing each item's text as the title. A
 * click on any row sends the same Next event to the callback, no matter which item was clicked.
 */
package app.core

import android.view.LayoutInflater
import android.view.ViewGroup
import com.daldano.databinding.SubscriptionItemBinding

class TrainingItemAdapter(
    private val onEvent: (TrainingTasksAdapter.TrainingEvent) -> Unit,
) : BaseListAdapter<ItemsModel.AccessStatus, ItemsModel, TrainingItemViewHolder2>(6) {

    override fun createViewHolder(parent: ViewGroup): TrainingItemViewHolder2 {

        val binding = SubscriptionItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        val viewHolder = TrainingItemViewHolder2(binding)

        // The listener is attached once per view holder rather than per bind, so it captures no
        // item data.
        binding.root.setDebouncedClickListener {
            onEvent(TrainingTasksAdapter.TrainingEvent.Next)
        }
        return viewHolder
    }

    /**
     * Only the title is bound; anything else in the row keeps its layout defaults.
     */
    override fun bind(holder: TrainingItemViewHolder2, item: ItemsModel.AccessStatus) {
        holder.binding.tvTitle.text = item.text
    }
}
