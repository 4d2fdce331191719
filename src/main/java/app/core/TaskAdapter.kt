package app.core

import com.daldano.databinding.ItemTrainingTaskBinding
import android.view.LayoutInflater
import android.view.ViewGroup
import app.core.ItemsModel.TrainingItem
import app.core.TrainingContract.TrainingEvent

class TaskAdapter(
    private val onEvent: (TrainingEvent) -> Unit,
) : BaseListAdapter<TrainingItem, ItemsModel, AnimatedViewHolder>(9) {
    override fun createViewHolder(parent: ViewGroup): AnimatedViewHolder {
        val binding = ItemTrainingTaskBinding.inflate(
            LayoutInflater.from(parent.getContext()), parent, false
        )

        return AnimatedViewHolder(binding).apply {
            // The debounce keeps rapid repeated taps from sending duplicate change events.
            binding.trainingTaskView.addDebouncedClickListener(
                listener = {
                    val item = this.item ?: return@addDebouncedClickListener
                    val trainingTaskItem = item.style ?: return@addDebouncedClickListener

                    if (!trainingTaskItem.taskInfo.isSelected) {
                        // Tapping the task that is already selected sends no event.
                        onEvent(
                            TrainingEvent.ChangeTaskType(
                                current = trainingTaskItem,
                            ),
                        )
                    }
                },
            )
        }
    }

    override fun bind(holder: AnimatedViewHolder, item: TrainingItem) {
        // Holders are reused, so the previous item's animation is stopped before the new style is
        // applied.
        holder.animator?.cancel()
        holder.animator = null

        holder.binding.trainingTaskView.let { view ->
            view.setStyle(item.style)

            if (item.shouldAnimate) {
                holder.animator = holder.createFadeAnimator(view)
                // startDelay persists across restarts, so every loop waits 400 ms before fading
                // again.
                holder.animator?.startDelay = 400L
                holder.animator?.start()
                // Перезапуск анимации по окончании, чтобы она повторялась
                holder.animator?.addOnEndListener {
                    holder.animator?.start()
                }
            }
        }
    }
}
