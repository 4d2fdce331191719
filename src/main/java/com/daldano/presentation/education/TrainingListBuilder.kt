/*
 * Turns a presenter's training snapshot into the ordered item list for the education screen, and
 * supplies helpers for task rows and topic icons. buildTrainingItems first builds one DayProgress
 * summary holding every available task type. It then adds the same tasks again as separate
 * TrainingItem rows, followed by optional access, repeat, discount and rating items, then the
 * topic section. Topic rows are sorted by completion share, capped unless all topics are
 * requested, and alternate alignment by position.
 */
package com.daldano.presentation.education

import android.content.res.Resources
import android.graphics.drawable.Drawable
import app.core.ItemsModel
import app.core.ItemsModel.AccessStatus
import app.core.ItemsModel.DayProgress
import app.core.ItemsModel.DiscountOffer
import app.core.ItemsModel.Divider
import app.core.ItemsModel.Header
import app.core.ItemsModel.ItemModel
import app.core.ItemsModel.RatingBanner
import app.core.ItemsModel.Repeat
import app.core.ItemsModel.TaskInfo as TaskData
import app.core.ItemsModel.TaskItem
import app.core.ItemsModel.TopicItem
import app.core.ItemsModel.TrainingItem
import com.daldano.presentation.education.widgets.TrainingTaskView
import com.cleverapps.english.R

object TrainingListBuilder {

    /**
     * Result order: DayProgress, task rows, AccessStatus, Repeat, DiscountOffer, RatingBanner, the
     * topics Header, topic rows, an optional ItemModel and a closing Divider. Absent optional
     * items are skipped, not replaced by placeholders.
     */
    fun buildTrainingItems(
        resources: Resources,
        trainingInfoWrapper: EducationPresenter.TrainingInfoWrapper
    ): List<ItemsModel> = ArrayList<ItemsModel>().apply {
        // Stats stay null when there is no balance data, so DayProgress then gets no stats.
        val balanceStats = trainingInfoWrapper.balanceData?.run {
            DayProgress.Stats(balance, withBadge, status)
        }
        // True only when the words-in-sentences task exists and its count is non-zero; a missing
        // task counts as 0. Every task type below gets this same flag as useNewTextRes.
        val wellDone = (trainingInfoWrapper.wordsInSentences?.count ?: 0) != 0
        val dayProgress = DayProgress(
            day = trainingInfoWrapper.day,
            isFirstTraining = trainingInfoWrapper.isFirstTraining,
            stats = balanceStats,
            trainingTasks = ArrayList<TrainingTaskView.TrainingType>().apply {
                trainingInfoWrapper.repeatingTask?.let {
                    add(
                        TrainingTaskView.TrainingType.RepeatType(
                            taskInfo = it.toTaskData(),
                            useNewTextRes = wellDone
                        )
                    )
                }
                val learnWordsTask = trainingInfoWrapper.learnWordsTask
                add(
                    TrainingTaskView.TrainingType.NewWordsType(
                        taskInfo = learnWordsTask.toTaskData(),
                        useNewTextRes = wellDone
                    )
                )
                trainingInfoWrapper.wordsInSentences?.let {
                    add(
                        TrainingTaskView.TrainingType.WordsInSentencesType(
                            taskInfo = TaskData(it.completed, it.count, it.isLocked),
                            useNewTextRes = wellDone
                        )
                    )
                }
                trainingInfoWrapper.trainWordsTask?.let {
                    add(
                        TrainingTaskView.TrainingType.TrainWordsType(
                            taskInfo = it.toTaskData(),
                            useNewTextRes = wellDone
                        )
                    )
                }
                trainingInfoWrapper.difficultWordsTask?.let {
                    add(
                        TrainingTaskView.TrainingType.HardWordsType(
                            taskInfo = it.toTaskData(),
                            useNewTextRes = wellDone
                        )
                    )
                }
            }
        )
        add(dayProgress)


        trainingInfoWrapper.repeatingTask?.let {
            add(
                TrainingItem(
                    taskType = TrainingTaskView.TrainingType.RepeatType(
                        taskInfo = it.toTaskData(),
                        useNewTextRes = wellDone
                    )
                )
            )
        }
        // hasDivider holds only on a first training whose learn-words task is not completed; the
        // other task rows keep TrainingItem's default.
        add(
            TrainingItem(
                taskType = TrainingTaskView.TrainingType.NewWordsType(
                    taskInfo = trainingInfoWrapper.learnWordsTask.toTaskData(),
                    useNewTextRes = wellDone
                ),
                hasDivider = trainingInfoWrapper.isFirstTraining && !trainingInfoWrapper.learnWordsTask.isCompleted
            )
        )
        trainingInfoWrapper.wordsInSentences?.let {
            add(
                TrainingItem(
                    taskType = TrainingTaskView.TrainingType.WordsInSentencesType(
                        taskInfo = TaskData(it.completed, it.count, it.isLocked),
                        useNewTextRes = wellDone
                    )
                )
            )
        }
        trainingInfoWrapper.trainWordsTask?.let {
            add(
                TrainingItem(
                    taskType = TrainingTaskView.TrainingType.TrainWordsType(
                        taskInfo = it.toTaskData(),
                        useNewTextRes = wellDone
                    )
                )
            )
        }
        trainingInfoWrapper.difficultWordsTask?.let {
            add(
                TrainingItem(
                    taskType = TrainingTaskView.TrainingType.HardWordsType(
                        taskInfo = it.toTaskData(),
                        useNewTextRes = wellDone
                    )
                )
            )
        }
        // A days value of -1 adds no AccessStatus. 0 and 1 pick fixed strings; any other value
        // uses the plural resource with days as both quantity and format argument, e.g. days = 5
        // selects the form for 5 and formats 5 into it.
        if (trainingInfoWrapper.sevenDaysMoreOffer.days != -1) {
            when (trainingInfoWrapper.sevenDaysMoreOffer.days) {
                0 -> resources.getString(R.string.trial_expired)
                1 -> resources.getString(R.string.last_day_of_access)
                else -> resources.getQuantityString(
                    R.plurals.left_days_of_access,
                    trainingInfoWrapper.sevenDaysMoreOffer.days,
                    trainingInfoWrapper.sevenDaysMoreOffer.days
                )
            }.let { add(AccessStatus(text = it)) }
        }
        // Decided from the DayProgress built above, not from the wrapper directly.
        if (dayProgress.hasRepeatingTask) {
            add(Repeat)
        }
        if (trainingInfoWrapper.discountOffer != null) {
            add(DiscountOffer)
        }
        if (trainingInfoWrapper.showRatingBanner) {
            add(RatingBanner)
        }

        add(Header(text = resources.getString(R.string.my_progress_by_topics)))
        addTopicItems(
            resources = resources,
            listToAdd = this,
            topics = trainingInfoWrapper.topics,
            showAllTopics = trainingInfoWrapper.showMoreTopicPages
        )
        add(Divider)
    }

    /**
     * Each row's hasDivider comes from an equals comparison with tasks.last(). An empty list maps
     * to an empty result without calling last().
     */
    fun buildTaskItems(tasks: List<TrainingTaskView.TrainingType>) = tasks.map { type ->
        TaskItem(taskType = type, hasDivider = tasks.last() == type)
    }

    /**
     * Looks up a drawable named ic_topic plus the id, e.g. id 12 gives ic_topic12. If no such
     * resource exists, getIdentifier returns 0 and getDrawable throws Resources.NotFoundException.
     */
    fun getTopicIcon(resources: Resources, id: Long): Drawable = resources.getDrawable(
        resources.getIdentifier("ic_topic$id", "drawable", "com.cleverapps.english")
    )

    private fun addTopicItems(
        resources: Resources,
        listToAdd: ArrayList<ItemsModel>,
        topics: List<EducationPresenter.TrainingInfoWrapper.TopicInfo>,
        showAllTopics: Boolean
    ) {
        // Row cap while the full list is not requested, and also the base for the remaining count
        // below.
        val topicsToShow = 6
        // Most completed topics first, then by natural order
        val filteredTopics = topics.sortedWith(
            compareBy<EducationPresenter.TrainingInfoWrapper.TopicInfo>(
                { -it.completed.toFloat() / it.wordCount },
                { it.naturalOrder }
            )
        ).take(if (showAllTopics) topics.size else topicsToShow)
        listToAdd.addAll(filteredTopics.map { topic ->
            with(filteredTopics) {
                // Position within the sorted, truncated list, found by id; buildTopicItem uses it
                // for left/right alternation.
                val position = indexOfFirst { it.id == topic.id }
                buildTopicItem(topic, resources, position)
            }
        })
        // With 6 or fewer topics nothing is hidden, so no show-more item is added.
        if (topics.size <= topicsToShow) {
            return
        }
        // remainingCount is total minus 6 even when all topics are shown (then showMore is false),
        // e.g. 10 topics gives 4.
        listToAdd.add(
            ItemModel(
                showMore = !showAllTopics,
                remainingCount = topics.size - topicsToShow
            )
        )
    }

    /**
     * Even positions are left-aligned and odd ones right-aligned: 0, 2 and 4 left, 1, 3 and 5
     * right.
     */
    private fun buildTopicItem(
        topicInfo: EducationPresenter.TrainingInfoWrapper.TopicInfo,
        resources: Resources,
        index: Int
    ) = TopicItem(
        id = topicInfo.id,
        title = topicInfo.name,
        icon = getTopicIcon(resources, topicInfo.id),
        progress = topicInfo.completed,
        total = topicInfo.wordCount,
        leftAligned = index % 2 == 0
    )
}

/**
 * Only completed and count are passed, so no lock state reaches TaskData here. Words in sentences
 * instead passes its isLocked value.
 */
private fun EducationPresenter.TrainingInfoWrapper.TaskProgress.toTaskData() =
    TaskData(completed, count)
