/*
 * Adapts a list of calendar items for display. The item factories registered at construction
 * produce the rows. Each item's subclass picks a fixed view type, and that view type picks how
 * many cells the row spans.
 */
package app.core

class ItemAdapter : BaseAdapter<CalendarItem>() {
    companion object {
        const val DAY_OF_WEEK_ITEM = 0
        const val MONTH_ITEM = 1
        const val DAY_ITEM = 2
        const val WEIGHT_ITEM = 3
    }

    private val spacing = DividerProvider()

    init {
        addItemFactory(TopicAdapter())
        addItemFactory(ToggleItemFactory())
        addItemFactory(SpaceItemFactory())
        addItemFactory(TrainingTaskAdapter())
    }

    /**
     * The when has no else branch, so CalendarItem has to be a closed hierarchy, and a new
     * subclass will not compile here until it gets a view type.
     */
    override fun getItemViewType(position: Int): Int = when (items[position]) {
        is CalendarItem.DayOfWeekItem -> DAY_OF_WEEK_ITEM
        is CalendarItem.MonthItem -> MONTH_ITEM
        is CalendarItem.DayItem -> DAY_ITEM
        is CalendarItem.WeightItem -> WEIGHT_ITEM
    }

    override fun getItemSpacing(): DividerProvider = spacing

    /**
     * A weight item spans its own weight, or 1 if that is null, so a weight of 3 gives 3. A month
     * item spans 7 and every other type spans 1. The else branch returns 0 and is never reached,
     * because getItemViewType only returns the four constants.
     */
    fun getItemHeight(position: Int): Int = when (getItemViewType(position)) {
        DAY_OF_WEEK_ITEM -> 1
        MONTH_ITEM -> 7
        DAY_ITEM -> 1
        WEIGHT_ITEM -> (items[position] as? CalendarItem.WeightItem)?.weight ?: 1
        else -> 0
    }
}
