/*
 * A closed set of selection rows: a language-level choice with its selected flag, or a text row.
 */
package app.core

import com.daldano.data.deprecated.LanguageLevel

sealed class SelectionItem {
    class LanguageLevelItem(
        val languageLevel: LanguageLevel,
        val name: String,
        val description: String,
        val isSelected: Boolean
    ) : SelectionItem()

    class TextItem(val textParams: TextViewHolder.TextParams) : SelectionItem()
}
