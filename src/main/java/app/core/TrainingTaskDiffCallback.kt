package app.core

class TrainingTaskDiffCallback : ItemList<ItemsModel>() {

    override fun areItemsTheSame(
        oldItem: ItemsModel,
        newItem: ItemsModel
    ): Boolean {
        // Tasks match only when the finished flag, the task count, each task's id and number in
        // order, and the progress value, done flag and count all agree.
        if (oldItem is ItemsModel.Tasks && newItem is ItemsModel.Tasks) {
            if (oldItem.isFinished() != newItem.isFinished()) return false

            // Sizes are compared first so the index loop cannot run past the new list.
            if (oldItem.getTasks().size != newItem.getTasks().size) return false
            for (i in oldItem.getTasks().indices) {
                if (!areTaskInfosEqual(
                        oldItem.getTasks()[i].getTaskInfo(),
                        newItem.getTasks()[i].getTaskInfo()
                    )
                ) {
                    return false
                }
            }

            // With ?., two missing progresses compare equal; a missing and a present one differ
            // unless the present field is also null.
            if (oldItem.getProgress()?.getValue() != newItem.getProgress()?.getValue()) return false
            if (oldItem.getProgress()?.isDone() != newItem.getProgress()?.isDone()) return false
            if (oldItem.getProgress()?.getCount() != newItem.getProgress()?.getCount()) return false

            return true
        } else if (oldItem is ItemsModel.Spacer && newItem is ItemsModel.Spacer) {
            return true
        } else if (oldItem is ItemsModel.ItemModel && newItem is ItemsModel.ItemModel) {
            return oldItem.getModel() == newItem.getModel()
        } else if (oldItem is ItemsModel.Question && newItem is ItemsModel.Question) {
            if (oldItem.getIndex() != newItem.getIndex()) return false
            if (oldItem.getCount() != newItem.getCount()) return false
            if (oldItem.getTitle() != newItem.getTitle()) return false
            return oldItem.isActive() == newItem.isActive()
        } else if (oldItem is ItemsModel.Loading && newItem is ItemsModel.Loading) {
            return true
        } else if (oldItem is ItemsModel.Answers && newItem is ItemsModel.Answers) {
            // The result code is compared first, then the correct flag; both must match.
            if (oldItem.getSummary().getResult().getCode() != newItem.getSummary()
                    .getResult().getCode()
            ) {
                return false
            }
            return oldItem.getSummary().getResult().isCorrect() ==
                    newItem.getSummary().getResult().isCorrect()
        } else if (oldItem is ItemsModel.Empty && newItem is ItemsModel.Empty) {
            return true
        } else if (oldItem is ItemsModel.ExerciseItem && newItem is ItemsModel.ExerciseItem) {
            return oldItem.getExercise() == newItem.getExercise()
        } else if (oldItem is ItemsModel.Footer && newItem is ItemsModel.Footer) {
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
        // Tasks always report equal content; their fields are compared in areItemsTheSame.
        if (oldItem is ItemsModel.Tasks && newItem is ItemsModel.Tasks) {
            return true
        } else if (oldItem is ItemsModel.Spacer && newItem is ItemsModel.Spacer) {
            return oldItem.getLabel() == newItem.getLabel()
        } else if (oldItem is ItemsModel.Question && newItem is ItemsModel.Question) {
            // Question content compares only the status; index, count, title and active flag are
            // checked in areItemsTheSame.
            return oldItem.getStatus() == newItem.getStatus()
        } else if (oldItem is ItemsModel.ItemModel && newItem is ItemsModel.ItemModel) {
            // Content compares the id, while areItemsTheSame compares the model.
            return oldItem.getId() == newItem.getId()
        } else if (oldItem is ItemsModel.Loading && newItem is ItemsModel.Loading) {
            return true
        } else if (oldItem is ItemsModel.Answers && newItem is ItemsModel.Answers) {
            // Equality of the whole result object decides here.
            return oldItem.getSummary().getResult() == newItem.getSummary().getResult()
        } else if (oldItem is ItemsModel.Empty && newItem is ItemsModel.Empty) {
            return true
        } else if (oldItem is ItemsModel.ExerciseItem && newItem is ItemsModel.ExerciseItem) {
            return true
        } else if (oldItem is ItemsModel.Footer && newItem is ItemsModel.Footer) {
            return true
        } else if (oldItem is ItemsModel.TrainingItem && newItem is ItemsModel.TrainingItem) {
            // Only the runtime classes of the wrapped items are compared, so two items of the same
            // class with different data count as equal.
            return newItem.getItem()::class.java == oldItem.getItem()::class.java
        } else if (oldItem is ItemsModel.Divider && newItem is ItemsModel.Divider) {
            return true
        }
        return false
    }

    private fun areTaskInfosEqual(
        oldTaskInfo: ItemsModel.TaskInfo?,
        newTaskInfo: ItemsModel.TaskInfo?
    ): Boolean {
        // Two null infos are equal; a null and a non-null info differ unless both the id and the
        // number of the non-null one are null.
        if (oldTaskInfo?.getId() != newTaskInfo?.getId()) return false
        if (oldTaskInfo?.getNumber() != newTaskInfo?.getNumber()) return false

        return true
    }
}
