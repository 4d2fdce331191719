package app.core

/**
 * A row of the translation practice chat ([TrainingAdapter2]): a feedback text with its skip
 * button, a plain text, or the AI face in one of its [StateUpdate.State]s.
 */
sealed class EditorState {
    data class SpannableUpdate(val spannedText: CharSequence, val isVisible: Boolean) : EditorState()
    data class IndexedTextUpdate(val text: CharSequence) : EditorState()
    data class StateUpdate(val state: State) : EditorState() {
        enum class State { Loading, Loaded, TypingStart, TypingEnd, Blinking }
    }
}

/** Rows are the same when of one kind; the face row stays one row whatever its state. */
class EditorItemList : ItemList<EditorState>() {
    override fun areItemsTheSame(oldItem: EditorState, newItem: EditorState) =
        oldItem::class == newItem::class && (oldItem is EditorState.StateUpdate || oldItem == newItem)

    override fun areContentsTheSame(oldItem: EditorState, newItem: EditorState) = oldItem == newItem
}
