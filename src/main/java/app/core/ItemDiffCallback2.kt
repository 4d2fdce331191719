/*
 * Sets the diff rules for SelectionItem lists. Language-level items and text items are compared
 * only against their own kind, and any mixed pair counts as different.
 */
package app.core

class ItemDiffCallback2 : ItemList<SelectionItem>() {
    override fun areItemsTheSame(oldItem: SelectionItem, newItem: SelectionItem): Boolean =
        when {
            // Two language-level items count as the same item when their selection flags match.
            oldItem is LanguageLevelItem && newItem is LanguageLevelItem -> {
                oldItem.isSelected == newItem.isSelected
            }
            oldItem is TextItem && newItem is TextItem -> true
            else -> false
        }

    override fun areContentsTheSame(oldItem: SelectionItem, newItem: SelectionItem): Boolean =
        when {
            oldItem is LanguageLevelItem && newItem is LanguageLevelItem -> {
                oldItem.languageLevel == newItem.languageLevel
            }
            oldItem is TextItem && newItem is TextItem -> oldItem.textParams.text() == newItem.textParams.text()
            else -> false
        }
}
