/*
 * Creates the change-topics list row: each created holder forwards a tap on its frame to onEvent
 * as a Dismiss event, and binding leaves the view untouched.
 */
package app.core

import android.view.LayoutInflater
import app.core.TrainingTasksAdapter.TrainingEvent
import android.view.ViewGroup

class ChangeTopicsDelegate(
	val onEvent: (TrainingEvent) -> Unit
) : BaseListAdapter<Item.ChangeTopics, Item, ChangeTopicsViewHolder>(4) {

	override fun bind(holder: ChangeTopicsViewHolder, item: Item.ChangeTopics) {
	}

	override fun createViewHolder(parent: ViewGroup): ChangeTopicsViewHolder {
		val binding = ChangeTopicsBinding.inflate(LayoutInflater.from(parent.context), parent, false)

		return ChangeTopicsViewHolder(binding).also { viewHolder ->
			with(viewHolder.binding) {
				// The listener is set once per holder at creation, not on every bind.
				changeTopicsFrameLayout.setDebouncedClickListener {  onEvent.invoke(TrainingEvent.Dismiss) }
			}
		}
	}

}
