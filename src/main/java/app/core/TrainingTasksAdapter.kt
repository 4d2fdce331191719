/*
 * Lists the training screen's items by combining eleven delegates that share one event callback,
 * and maps each ItemsModel subtype to a view type from 0 to 10. The layout is a two-column grid in
 * which topic items take half a row. TrainingEvent defines the actions the delegates send back
 * through onEvent.
 */
package app.core

import com.daldano.presentation.education.widgets.TrainingTaskView.TrainingType

class TrainingTasksAdapter(onEvent: (TrainingEvent) -> Unit, textDecorator: MarkupSpanner? = null) :
    BaseAdapter<ItemsModel>() {

    override val diffCallback: ItemList<ItemsModel> = TrainingTaskDiffCallback()

    init {
        // BalanceDelegate is created with view type 0, the value returned below for DayProgress.
        addDelegate(BalanceDelegate(onEvent))
        addDelegate(TextItemAdapter3())
        addDelegate(TopicProgressAdapter(onEvent, textDecorator))
        addDelegate(TopicsToggleAdapter(onEvent))
        addDelegate(DividerDelegate())
        addDelegate(TrainingTaskAdapter2(onEvent))
        addDelegate(TrainingItemAdapter(onEvent))
        addDelegate(DiscountOfferDelegate(onEvent))
        addDelegate(RatingBannerDelegate(onEvent))
        addDelegate(TaskAdapter(onEvent))
        addDelegate(WantMoreTasksDelegate(onEvent))
    }

    // View types follow the order in which the delegates are registered
    override fun getItemViewType(position: Int): Int {
        // An unlisted ItemsModel subtype throws here, so each new item type needs its own branch.
        return when (items[position]) {
            is ItemsModel.DayProgress -> 0
            is ItemsModel.Header -> 1
            is ItemsModel.TopicItem -> 2
            is ItemsModel.ItemModel -> 3
            is ItemsModel.Divider -> 4
            is ItemsModel.TaskItem -> 5
            is ItemsModel.AccessStatus -> 6
            is ItemsModel.DiscountOffer -> 7
            is ItemsModel.RatingBanner -> 8
            is ItemsModel.TrainingItem -> 9
            is ItemsModel.Repeat -> 10
            else -> throw IllegalStateException("wrong view type")
        }
    }

    val spanCount: Int
        get() = 2

    /**
     * Topic items take one of the two columns, so two sit side by side. Every other item spans the
     * full row.
     */
    fun getSpanSize(position: Int): Int {
        return when (getItem(position)) {
            is ItemsModel.TopicItem -> 1
            else -> 2
        }
    }

    /**
     * StartTask, ShowToggle, ChangeTaskType and ItemClicked are plain classes compared by
     * reference, while OnRateAcceptedClick is a data class and compares by rating.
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
