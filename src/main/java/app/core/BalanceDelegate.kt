/*
 * Binds the daily-progress row of the training list. The row shows a title that changes once all
 * tasks are done, the day number, a balance line with a badge and a withdrawal-status icon, and,
 * on the first training day only, a hint chosen from the first task's progress. Tapping the
 * balance sends Retry through the shared event callback. That click listener is attached once,
 * when the holder is created, and not again on each bind. bindBalance takes the binding directly,
 * so it can be called without a holder.
 */
package app.core

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import app.core.TrainingTasksAdapter.TrainingEvent
import app.core.TrainingTasksAdapter.TrainingEvent.Retry
import com.cleverapps.english.R
import com.daldano.databinding.ItemTrainingDayBinding

/**
 * The 0 given to BaseListAdapter is the same value that TrainingTasksAdapter.getItemViewType
 * returns for DayProgress items.
 */
class BalanceDelegate(
    private val onEvent: (TrainingEvent) -> Unit,
) : BaseListAdapter<ItemsModel.DayProgress, ItemsModel, SimpleViewHolder>(0) {

    override fun createViewHolder(parent: ViewGroup): SimpleViewHolder {
        val binding = ItemTrainingDayBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return SimpleViewHolder(binding).apply {
            binding.dayWithBalanceLayout.balanceTextView.setDebouncedClickListener {
                onEvent(Retry)
            }
        }
    }

    override fun bind(holder: SimpleViewHolder, item: ItemsModel.DayProgress) {
        with(holder.binding) {
            titleTextView.text = if (item.allTasksCompleted) {
                titleTextView.resources.getString(R.string.all_tasks_completed)
            } else {
                titleTextView.resources.getString(R.string.tasks_for_today)
            }

            dayWithBalanceLayout.dayTextView.text = root.resources.getString(R.string.x_day, item.day)
            bindBalance(this, item.stats)
            if (item.isFirstTraining) {
                firstDayGroup.visibility = View.VISIBLE
                // first() throws when trainingTasks is empty, so a first-training item must carry
                // at least one task.
                val type = item.trainingTasks.first()
                // A doneCount of 0 is tested before isDone, so a task with doneCount 0 shows
                // learn_first_words even if isDone is true.
                firstDayTextView.text = holder.binding.root.resources.getString(when {
                    type.taskInfo.doneCount == 0 -> R.string.learn_first_words
                    type.taskInfo.isDone -> R.string.well_done_new_tasks_waiting_tomorrow
                    else -> R.string.perfect_learn_more_words
                })
            } else {
                // Holders are recycled, so without this reset a holder last used for a first-day
                // item would keep showing the group.
                firstDayGroup.visibility = View.GONE
            }
        }
    }

    fun bindBalance(
        binding: ItemTrainingDayBinding,
        balanceData: ItemsModel.DayProgress.Stats?
    ) = with(binding) {
        // With null stats the view is hidden, but its text and end icon are still reset to a zero
        // balance and no status icon.
        dayWithBalanceLayout.balanceTextView.isVisible = balanceData != null
        dayWithBalanceLayout.balanceTextView.text = TextFormatter.formatBalance(balanceData?.balance ?: 0f)
        dayWithBalanceLayout.badgeImageView.isVisible = balanceData?.showBadge == true

        // Withdrawal status codes: 0..2 waiting, 4..5 error, 3 success
        val statusIcon = when (balanceData?.withdrawalStatus) {
            0, 1, 2 -> R.drawable.ic_withdrawal_status_waiting

            4, 5 -> R.drawable.ic_withdrawal_status_error

            3 -> R.drawable.ic_withdrawal_status_success

            else -> 0
        }

        // The drawable slots are start, top, end and bottom, and 0 means none. The status icon
        // appears at the end only for codes 0 to 5; a withdrawalStatus of 6 or null leaves the
        // cashback icon alone.
        dayWithBalanceLayout.balanceTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(
            R.drawable.ic_cashback_balance, 0, statusIcon, 0
        )
    }
}
