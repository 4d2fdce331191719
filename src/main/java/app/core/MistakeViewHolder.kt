/*
 * A view holder that binds an ItemFeedbackBinding layout for SpannableUpdate items.
 */
package app.core

import com.daldano.databinding.ItemFeedbackBinding

class MistakeViewHolder(binding: ItemFeedbackBinding) : ViewBindingHolder<EditorState.SpannableUpdate, ItemFeedbackBinding>(
    binding)
