package app.core

import com.daldano.presentation.education.widgets.TrainingTaskView.TrainingType

class TrainingTasksAdapter(onEvent: (TrainingEvent) -> Unit, textDecorator: MarkupSpanner? = null) :
    BaseAdapter<ItemsModel>() {

    override val diffCallback: ItemList<ItemsModel> = TrainingTaskDiffCallback()

    /**
     * Registration order must match the indices in getItemViewType. Reordering delegates pairs
     * items with the wrong views.
     */
    init {
        addDelegate(BalanceDelegate(onEvent))
        addDelegate(TaskAdapter(onEvent))
        addDelegate(TextAdapter())
        addDelegate(TopicsProgressAdapter(onEvent, textDecorator))
        addDelegate(TopicSelectAdapter(onEvent))
        addDelegate(TopicsChooseAdapter(onEvent))
        addDelegate(SplashAdapter(onEvent))
        addDelegate(TrainingTaskAdapter(onEvent))
        addDelegate(ActiveTasksAdapter(onEvent))
        addDelegate(LearnedTasksAdapter(onEvent))
        addDelegate(TrainingSoftBlockAdapter(onEvent))
    }

    // View types follow the order in which the delegates are registered
    override fun getItemViewType(position: Int): Int {
        // Unlisted item classes throw here, so a new item type needs a delegate and an index.
        return when (items[position]) {
            is ItemsModel.DayInfo -> 0
            is ItemsModel.Task -> 1
            is ItemsModel.Text -> 2
            is ItemsModel.TopicsProgress -> 3
            is ItemsModel.TopicSelect -> 4
            is ItemsModel.TopicsChoose -> 5
            is ItemsModel.Splash -> 6
            is ItemsModel.TrainingTask -> 7
            is ItemsModel.ActiveTasks -> 8
            is ItemsModel.LearnedTasks -> 9
            is ItemsModel.TrainingSoftBlock -> 10
            else -> throw IllegalStateException("wrong view type")
        }
    }

    val spanCount: Int
        get() = 2

    /**
     * Text items take one of the two columns, so two sit side by side. Every other item spans the
     * full row.
     */
    fun getSpanSize(position: Int): Int {
        return when (getItem(position)) {
            is ItemsModel.Text -> 1
            else -> 2
        }
    }

    /**
     * Events that delegates send through the single onEvent callback given to the adapter.
     */
    sealed class TrainingEvent {
        class StartTask(val type: TrainingType) : TrainingEvent()
        object Next : TrainingEvent()
        object Retry : TrainingEvent()
        object Dismiss : TrainingEvent()
        class ShowToggle(val show: Boolean) : TrainingEvent()
        class ChangeTaskType(val type: TrainingType) : TrainingEvent()
        object Skip : TrainingEvent()
        object Close : TrainingEvent()
        object Done : TrainingEvent()
        data class OnRateAcceptedClick(val rating: Int) : TrainingEvent()
        class ItemClicked(val id: Long) : TrainingEvent()
    }

    companion object
}
