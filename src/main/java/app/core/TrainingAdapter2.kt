/*
 * Shows EditorState items through three delegates: a skip button, text items and progress items.
 */
package app.core

class TrainingAdapter2(onSkipClick: () -> Unit) : BaseAdapter<EditorState>() {

    init {
        addDelegate(SkipButtonAdapter(onSkipClick))
        addDelegate(TextItemAdapter2())
        addDelegate(ProgressItemAdapter())
    }

    override val diffCallback: ItemList<EditorState> = EditorItemList()

    /**
     * The when has no else branch, so adding an EditorState subtype fails to compile until it gets
     * a view type here.
     */
    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)) {
            is EditorState.SpannableUpdate -> 0
            is EditorState.IndexedTextUpdate -> 1
            is EditorState.StateUpdate -> 2
        }
    }

    companion object
}
