package app.core

/**
 * Binds a WordCardContract.Item through WordCardItemBinding and adds nothing of its own.
 */
class WordCardViewHolder (
    binding: WordCardItemBinding
) : ViewBindingHolder<WordCardContract.Item, WordCardItemBinding>(binding)
