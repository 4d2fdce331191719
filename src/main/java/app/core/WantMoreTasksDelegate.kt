/*
 * Binds a repeat item to a view whose text fades in a loop and whose click reports a Close event.
 * createViewHolder inflates the binding and attaches the debounced click once per holder. bind
 * replaces any running animator on the holder with a fresh fade animator that starts after 400 ms
 * and restarts whenever it ends.
 */
package app.core

import android.view.LayoutInflater
import android.view.ViewGroup
import com.daldano.databinding.WantMoreTasksBinding

class WantMoreTasksDelegate(
    @JvmField val onEvent: (TrainingTasksAdapter.TrainingEvent) -> Unit
) : BaseListAdapter<ItemsModel.Repeat, ItemsModel, WantMoreTasksViewHolder>(10) {

    override fun bind(
        holder: WantMoreTasksViewHolder,
        item: ItemsModel.Repeat
    ) {
        val animator = holder.animator

        // Cleared before the cancel, so its end listener cannot restart the old animation on the
        // rebound view.
        holder.animator = null
        animator?.cancel()

        holder.animator = holder.createFadeAnimator(holder.binding.wantMoreTasksTextView)

        // The delay stays set, so every restart from the end listener also waits 400 ms before
        // running.
        holder.animator?.startDelay = 400L

        holder.animator?.start()

        // Restart the animation each time it ends
        holder.animator?.addOnEndListener {
            holder.animator?.start()
        }
    }

    override fun createViewHolder(
        parent: ViewGroup
    ): WantMoreTasksViewHolder {
        val binding = WantMoreTasksBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        val holder = WantMoreTasksViewHolder(binding)
        val button = holder.binding.wantMoreTasksTextView
        button.setDebouncedClickListener { onEvent(TrainingTasksAdapter.TrainingEvent.Close) }
        return holder
    }

}
