/*
 * Turns a topic's training info into the list of task items for the education screen.
 */
package app.core

import android.content.res.Resources

import com.daldano.presentation.education.EducationPresenter
import com.daldano.presentation.education.widgets.TrainingTaskView

object TrainingTaskMapper {

    /**
     * The list always holds exactly one item, the new-words training task, and that task is never
     * locked.
     */
    fun buildTaskItems(
        resources: Resources,
        topicInfo: EducationPresenter.TrainingInfoWrapper.TopicInfo
    ): List<ItemsModel> {
        val items = mutableListOf<ItemsModel>()

        // Add new words training item
        val hasWordsInSentence = (topicInfo.wordsInSentences?.count ?: 0) != 0
        items.add(
            ItemsModel.TrainingItem(
                taskType = TrainingTaskView.TrainingType.NewWordsType(
                    taskInfo = ItemsModel.TaskInfo(
                        doneCount = topicInfo.learnTaskInfo?.completed ?: 0,
                        totalCount = topicInfo.learnTaskInfo?.count ?: 0,
                        isLocked = false
                    ),
                    useNewTextRes = hasWordsInSentence
                )
            )
        )

        return items
    }

}
