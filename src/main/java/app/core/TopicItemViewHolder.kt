package app.core

import com.daldano.databinding.ItemTrainingTopicBinding

/** A topic row of the trainings list; its margins are resolved once, when the holder is made. */
class TopicItemViewHolder(binding: ItemTrainingTopicBinding) :
    ViewBindingHolder<ItemsModel.TopicItem, ItemTrainingTopicBinding>(binding) {
    var smallMargin = 0
    var largeMargin = 0
}
