package app.core

/**
 * The body is empty, so binding a TitleItem depends entirely on ViewBindingHolder.
 */
internal class BindingViewHolder3(binding: ItemSimilarWordBinding) : ViewBindingHolder<SettingsItem.TitleItem, ItemSimilarWordBinding>(binding) {
}
