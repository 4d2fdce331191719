/*
 * Shows a single show-more or show-less toggle row in a topics list and reports taps as ShowToggle
 * events. Binding sets the label text and a leading arrow from the item's showMore flag, and the
 * click handler sends that same flag.
 */
package app.core

import android.content.res.Resources
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import com.cleverapps.english.R
import com.daldano.databinding.ItemTopicsToggleBinding
import app.core.TrainingTasksAdapter.TrainingEvent
import app.core.TrainingTasksAdapter.TrainingEvent.ShowToggle

class TopicsToggleAdapter(
    private val onEvent: (TrainingEvent) -> Unit
) : BaseListAdapter<ItemsModel.ItemModel, ItemsModel, ToggleViewHolder>(3) {

    fun toggleText(resources: Resources, isShowMore: Boolean, count: Int?): String {
        return if (isShowMore) {
            // A null count counts as 0, both for choosing the plural form and for the number
            // shown.
            resources.getQuantityString(R.plurals.shows_more_topics, count ?: 0, count ?: 0)
        } else {
            resources.getString(R.string.show_less)
        }
    }

    override fun bind(holder: ToggleViewHolder, item: ItemsModel.ItemModel) {
        val binding = holder.binding
        val resources = binding.root.resources
        binding.label.text = toggleText(resources, item.showMore, item.remainingCount)
        val drawable = if(item.showMore) {
            // Down arrow while showMore is true, up arrow when it is false.
            ResourcesCompat.getDrawable(binding.label.resources, R.drawable.ic_arrow_down, null)
        } else {
            ResourcesCompat.getDrawable(binding.label.resources, R.drawable.ic_arrow_up, null)
        }
        // The drawable goes in the relative start slot, so it moves to the other side in
        // right-to-left layouts.
        binding.label.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null)
    }

    override fun createViewHolder(parent: ViewGroup): ToggleViewHolder {
        val binding = ItemTopicsToggleBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        val viewHolder = ToggleViewHolder(binding)

        binding.root.setDebouncedClickListener {
            // The item is read at tap time, so a rebound holder reports its current item, and a
            // tap with no item bound sends nothing.
            viewHolder.item?.also { item ->
                onEvent(ShowToggle(item.showMore))
            }
        }

        return viewHolder
    }
}
