/*
 * A list adapter for SelectableItem rows that registers a topic delegate and a select-all delegate
 * with the click callbacks it receives. It reports CheckableItem rows as view type 0 and TopicItem
 * rows as view type 1.
 */
package app.core

class TopicsAdapter(
    onTopicChecked: (Long, Boolean) -> (Unit),
    onSelectAllChecked: (SelectableItem.CheckableItem.CheckState, Boolean) -> (Unit)
) : BaseAdapter<SelectableItem>() {

    private val topicsDelegate = DelegationManager()

    init {
        addDelegate(TopicItemDelegate(onTopicChecked))
        addDelegate(SelectAllAdapter(onSelectAllChecked))
    }

    /**
     * The when has no else branch, so it compiles only because these two cases cover every
     * SelectableItem.
     */
    override fun getItemViewType(position: Int): Int = when (items[position]) {
        is SelectableItem.CheckableItem -> 0
        is SelectableItem.TopicItem -> 1
    }

    override fun getDelegateManager(): DelegationManager = topicsDelegate

    companion object;
}
