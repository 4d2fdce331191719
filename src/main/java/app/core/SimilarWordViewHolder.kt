/*
 * View holder binding a LabelItem to the similar-word item layout.
 */
package app.core

class SimilarWordViewHolder(binding: ItemSimilarWordBinding) : ViewBindingHolder<LabelItem, ItemSimilarWordBinding>(binding)
