/*
 * List adapter for word cards that maps each item kind to a view type and registers one delegate
 * per kind, with WordCardList supplying the diff callback.
 */
package app.core

class WordItemAdapter(
    onEvent: (event: ChooseWordsEvent) -> Unit,
    onHeightMeasured: (width: Int, height: Int) -> Unit,
) : BaseAdapter<WordCardContract>() {
    /**
     * Word state is 0, header is 1 and divider is 2. Because this when has no else branch, a new
     * card kind must be mapped here before it compiles.
     */
    override fun getItemViewType(position: Int): Int = when (getItem(position)) {
        is WordCardContract.Header -> 1
        is WordCardContract.WordState -> 0
        WordCardContract.Divider -> 2
    }

    init {
        addDelegate(HeaderDelegate())
        addDelegate(WordDelegate(onEvent))
        addDelegate(ChooseWordsAdapter(onEvent, onHeightMeasured))
    }

    override val diffCallback: ItemList<WordCardContract> = WordCardList()

    companion object
}
