package app.core

import android.view.LayoutInflater
import android.view.ViewGroup

class WantMoreTasksDelegate(
    @JvmField val onEvent: (TrainingTasksAdapter.TrainingEvent) -> Unit
) : BaseListAdapter<ItemsModel.WantMoreTasks, ItemsModel, AnimatedViewHolder>(10) {

    /**
     * Holders are recycled, so each bind replaces any animator left from an earlier item.
     */
    override fun bind(
        holder: AnimatedViewHolder,
        item: ItemsModel.WantMoreTasks
    ) {
        val animator = holder.getAnimator()

        // Cancelling first keeps the old animation from running on the rebound view.
        animator?.cancel()
        holder.setAnimator(null)

        holder.setAnimator(
            holder.createAnimator((holder.getBinding() as WantMoreTasksBinding).wantMoreTasksTextView)
        )

        // startDelay applies to every start(), so each looped run also waits 400 ms.
        holder.getAnimator()?.startDelay = 400L

        holder.getAnimator()?.start()

        // Restart the animation each time it ends
        holder.getAnimator()?.addOnEndListener {
            holder.getAnimator()?.start()
        }
    }

    override fun createViewHolder(
        parent: ViewGroup
    ): AnimatedViewHolder {
        val binding = WantMoreTasksBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        val holder = AnimatedViewHolder(binding)
        val button = (holder.getBinding() as WantMoreTasksBinding).wantMoreTasksTextView
        // Set once per holder, not per bind, because the click always sends Close whatever the
        // item.
        button.setDebouncedClickListener { onEvent(TrainingTasksAdapter.TrainingEvent.Close) }
        return holder
    }

}
