/*
 * Adapter for sound items with a single delegate, which receives both callbacks.
 */
package app.core

class WordsAdapterDelegate(
    soundWord: (Long) -> Unit,
    onWordClick: (Long) -> Unit
) : BaseAdapter<SoundItem>() {

    override val diffCallback: ItemList<SoundItem> = SoundItemDiffCallback()

    init {
        addDelegate(WordSoundAdapter(soundWord, onWordClick))
    }

    /**
     * Only SoundEntry maps to view type 0; any other item throws.
     */
    override fun getItemViewType(position: Int): Int = when (items[position]) {
        is SoundItem.SoundEntry -> 0
        else -> throw UnexpectedTypeException()
    }

    companion object
}
