/*
 * Turns training task items into views: each holder gets a debounced click that asks for a
 * task-type change, and binding restyles the view and can loop a fade animation.
 */
package app.core

import com.daldano.databinding.ItemTrainingTaskBinding
import android.view.LayoutInflater
import android.view.ViewGroup
import app.core.ItemsModel.TrainingItem
import app.core.TrainingTasksAdapter.TrainingEvent

class TaskAdapter(
    private val onEvent: (TrainingEvent) -> Unit,
) : BaseListAdapter<TrainingItem, ItemsModel, AnimatedViewHolder>(9) {
    override fun createViewHolder(parent: ViewGroup): AnimatedViewHolder {
        val binding = ItemTrainingTaskBinding.inflate(
            LayoutInflater.from(parent.getContext()), parent, false
        )

        return AnimatedViewHolder(binding).apply {
            binding.trainingTaskView.setDebouncedClickListener(
                {
                    // The holder may not be bound to an item yet, so the click is dropped.
                    val item = this.item ?: return@setDebouncedClickListener
                    val trainingTaskItem = item.taskType

                    // Clicking the task that is already selected sends nothing, so only a
                    // different type triggers ChangeTaskType.
                    if (!trainingTaskItem.taskInfo.isSelected) {
                        onEvent(
                            TrainingEvent.ChangeTaskType(
                                type = trainingTaskItem,
                            ),
                        )
                    }
                },
            )
        }
    }

    override fun bind(holder: AnimatedViewHolder, item: TrainingItem) {
        val previousAnimator = holder.animator
        // The field is cleared before cancel, so if cancelling fires the end listener, that
        // listener reads null and does not restart the old animator.
        holder.animator = null
        previousAnimator?.cancel()

        holder.binding.trainingTaskView.let { view ->
            view.setStyle(item.taskType)

            if (item.shouldAnimate) {
                holder.animator = holder.createFadeAnimator(view)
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
