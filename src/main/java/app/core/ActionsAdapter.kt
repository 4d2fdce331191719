/*
 * Adapter that inflates an ItemBinding row for each item and forwards clicks to the onEvent
 * callback given at construction.
 */
package app.core

import com.daldano.databinding.ItemBinding
import android.view.LayoutInflater
import android.view.ViewGroup

class ActionsAdapter(
    private val onEvent: (TrainingTasksAdapter.TrainingEvent) -> Unit
) : BaseListAdapter<ItemsModel.Item, ItemsModel, BindingViewHolder>(7) {

    override fun createViewHolder(parent: ViewGroup): BindingViewHolder {
        return BindingViewHolder(
            ItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        ).apply {
            // The listener is attached once per created holder, and bind adds nothing per item, so
            // every row sends Skip.
            binding.backgroundImageView.setDebouncedClickListener { onEvent(TrainingTasksAdapter.TrainingEvent.Skip) }
        }
    }

    override fun bind(holder: BindingViewHolder, item: ItemsModel.Item) = Unit
}
