package app.core

class WordsAdapterDelegate(
    soundWord: (Long) -> Unit,
    onWordClick: (Long) -> Unit
) : BaseAdapter<WordItem>() {

    override val diffCallback: ItemList<WordItem> = WordItemDiffCallback()

    init {
        addDelegate(WordSoundAdapter(soundWord, onWordClick))
    }

    /**
     * Only WordSoundItem maps to type 0, matching the single delegate added in init. Any other
     * item throws.
     */
    override fun getItemViewType(position: Int): Int = when (items[position]) {
        is WordItem.WordSoundItem -> 0
        else -> throw UnexpectedTypeException()
    }

    companion object
}
