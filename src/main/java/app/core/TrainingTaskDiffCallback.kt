package app.core

class TrainingTaskDiffCallback : ItemList<ItemsModel>() {

    override fun areItemsTheSame(
        oldItem: ItemsModel,
        newItem: ItemsModel
    ): Boolean {
        // Day rows match only when the completed flag, the task count, each task's done and total
        // counts in order, and the balance, badge and withdrawal status all agree.
        if (oldItem is ItemsModel.DayProgress && newItem is ItemsModel.DayProgress) {
            if (oldItem.allTasksCompleted != newItem.allTasksCompleted) return false

            // Sizes are compared first so the index loop cannot run past the new list.
            if (oldItem.trainingTasks.size != newItem.trainingTasks.size) return false
            for (i in oldItem.trainingTasks.indices) {
                if (!areTaskInfosEqual(
                        oldItem.trainingTasks[i].taskInfo,
                        newItem.trainingTasks[i].taskInfo
                    )
                ) {
                    return false
                }
            }

            // With ?., two missing stats compare equal; a missing and a present one differ
            // unless the present field is also null.
            if (oldItem.stats?.balance != newItem.stats?.balance) return false
            if (oldItem.stats?.showBadge != newItem.stats?.showBadge) return false
            if (oldItem.stats?.withdrawalStatus != newItem.stats?.withdrawalStatus) return false

            return true
        } else if (oldItem is ItemsModel.AccessStatus && newItem is ItemsModel.AccessStatus) {
            return true
        } else if (oldItem is ItemsModel.ItemModel && newItem is ItemsModel.ItemModel) {
            return oldItem.showMore == newItem.showMore
        } else if (oldItem is ItemsModel.TopicItem && newItem is ItemsModel.TopicItem) {
            if (oldItem.id != newItem.id) return false
            if (oldItem.total != newItem.total) return false
            if (oldItem.title != newItem.title) return false
            return oldItem.leftAligned == newItem.leftAligned
        } else if (oldItem is ItemsModel.Repeat && newItem is ItemsModel.Repeat) {
            return true
        } else if (oldItem is ItemsModel.Header && newItem is ItemsModel.Header) {
            return oldItem.text == newItem.text
        } else if (oldItem is ItemsModel.DiscountOffer && newItem is ItemsModel.DiscountOffer) {
            return true
        } else if (oldItem is ItemsModel.TaskItem && newItem is ItemsModel.TaskItem) {
            return oldItem.taskType == newItem.taskType
        } else if (oldItem is ItemsModel.RatingBanner && newItem is ItemsModel.RatingBanner) {
            return true
        } else if (oldItem is ItemsModel.Divider && newItem is ItemsModel.Divider) {
            return true
        }

        // Mixed kinds, and kinds with no branch above such as TrainingItem, never match.
        return false
    }

    override fun areContentsTheSame(
        oldItem: ItemsModel,
        newItem: ItemsModel
    ): Boolean {
        // Day rows always report equal content; their fields are compared in areItemsTheSame.
        if (oldItem is ItemsModel.DayProgress && newItem is ItemsModel.DayProgress) {
            return true
        } else if (oldItem is ItemsModel.AccessStatus && newItem is ItemsModel.AccessStatus) {
            return oldItem.text == newItem.text
        } else if (oldItem is ItemsModel.TopicItem && newItem is ItemsModel.TopicItem) {
            // Topic content compares only the progress; id, total, title and alignment are
            // checked in areItemsTheSame.
            return oldItem.progress == newItem.progress
        } else if (oldItem is ItemsModel.ItemModel && newItem is ItemsModel.ItemModel) {
            // Content compares the hidden count, while areItemsTheSame compares the show-more flag.
            return oldItem.remainingCount == newItem.remainingCount
        } else if (oldItem is ItemsModel.Repeat && newItem is ItemsModel.Repeat) {
            return true
        } else if (oldItem is ItemsModel.Header && newItem is ItemsModel.Header) {
            // The text decides here.
            return oldItem.text == newItem.text
        } else if (oldItem is ItemsModel.DiscountOffer && newItem is ItemsModel.DiscountOffer) {
            return true
        } else if (oldItem is ItemsModel.TaskItem && newItem is ItemsModel.TaskItem) {
            return true
        } else if (oldItem is ItemsModel.RatingBanner && newItem is ItemsModel.RatingBanner) {
            return true
        } else if (oldItem is ItemsModel.TrainingItem && newItem is ItemsModel.TrainingItem) {
            // Only the runtime classes of the wrapped items are compared, so two items of the same
            // class with different data count as equal.
            return newItem.taskType::class.java == oldItem.taskType::class.java
        } else if (oldItem is ItemsModel.Divider && newItem is ItemsModel.Divider) {
            return true
        }
        return false
    }

    private fun areTaskInfosEqual(
        oldTaskInfo: ItemsModel.TaskInfo?,
        newTaskInfo: ItemsModel.TaskInfo?
    ): Boolean {
        // Two null infos are equal; a null and a non-null info always differ.
        if (oldTaskInfo?.doneCount != newTaskInfo?.doneCount) return false
        if (oldTaskInfo?.totalCount != newTaskInfo?.totalCount) return false

        return true
    }
}
