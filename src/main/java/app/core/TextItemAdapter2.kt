/*
 * Turns EditorState.IndexedTextUpdate items into list rows: createViewHolder inflates an
 * ItemTextBinding row and wraps it in a holder, then bind copies each item's text into that row's
 * textView.
 */
package app.core

import android.view.LayoutInflater
import android.view.ViewGroup
import com.daldano.databinding.ItemTextBinding

class TextItemAdapter2 : BaseListAdapter<EditorState.IndexedTextUpdate, EditorState, ViewBindingHolder<EditorState.IndexedTextUpdate, ItemTextBinding>>(1) {

    override fun bind(holder: ViewBindingHolder<EditorState.IndexedTextUpdate, ItemTextBinding>, item: EditorState.IndexedTextUpdate) {
        val binding = holder.binding as ItemTextBinding
        binding.textView.text = item.text
    }

    override fun createViewHolder(parent: ViewGroup): ViewBindingHolder<EditorState.IndexedTextUpdate, ItemTextBinding> {
        // Passing false leaves attaching the row to the list, as item views must not be added to
        // the parent here.
        val binding = ItemTextBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        // ViewBindingHolder is subclassed inline with an empty body, so the holder just carries
        // the binding.
        return object : ViewBindingHolder<EditorState.IndexedTextUpdate, ItemTextBinding>(binding) {}
    }
}
