package app.core

import android.graphics.drawable.Drawable
import com.daldano.presentation.education.widgets.TrainingTaskView.TrainingType

/** The rows of the trainings (education) screen, in the order TrainingListBuilder adds them. */
sealed class ItemsModel {

    /** The day's header: its number, stats and the tasks of the day. */
    class DayProgress(
        val day: Int,
        val isFirstTraining: Boolean,
        val stats: Stats?,
        val trainingTasks: List<TrainingType>
    ) : ItemsModel() {
        val hasRepeatingTask: Boolean
            get() = trainingTasks.any { it is TrainingType.RepeatType }

        val allTasksCompleted: Boolean
            get() = trainingTasks.all { it.taskInfo.isDone }

        /** The cashback balance shown on the day row, with its badge and withdrawal status. */
        class Stats(val balance: Float, val showBadge: Boolean, val withdrawalStatus: Int?)
    }

    /** A task row of the day; [hasDivider] draws a line under it. */
    class TrainingItem(val taskType: TrainingType, val hasDivider: Boolean = false, val shouldAnimate: Boolean = false) : ItemsModel()

    /** A task row of the tasks dialog. */
    class TaskItem(val taskType: TrainingType, val hasDivider: Boolean, val shouldAnimate: Boolean = false) : ItemsModel()

    /** How much of a task is done. A task of 0 words counts as done. */
    class TaskInfo(
        val doneCount: Int = 0,
        val totalCount: Int = 0,
        val isLocked: Boolean = false,
        val showCount: Boolean = true,
        val isSelected: Boolean = false
    ) {
        val isDone: Boolean
            get() = doneCount >= totalCount
    }

    /** How long the access lasts, e.g. "3 days left". */
    class AccessStatus(val text: String) : ItemsModel()

    object Repeat : ItemsModel()

    object DiscountOffer : ItemsModel()

    object RatingBanner : ItemsModel()

    class Header(val text: String) : ItemsModel()

    class TopicItem(
        val id: Long,
        val title: String,
        val icon: Drawable,
        val progress: Int,
        val total: Int,
        val leftAligned: Boolean
    ) : ItemsModel()

    /** The "show more / less topics" row; [remainingCount] topics are hidden or shown by it. */
    class ItemModel(val showMore: Boolean, val remainingCount: Int) : ItemsModel()

    object Divider : ItemsModel()
}
