package app.core

/**
 * The generic arguments tie this holder to SpannableUpdate items and the item feedback layout.
 */
class MistakeViewHolder(binding: ItemFeedbackBinding) : ViewBindingHolder<EditorState.SpannableUpdate, ItemFeedbackBinding>(
    binding)
