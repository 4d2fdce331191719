/*
 * Turns language levels into display strings and builds the rows for the level selection screen.
 * The two lookup functions map each level to a title and a description string. buildLevelItems
 * puts a heading row and a hint row before one row per level and marks the row equal to the
 * selected level.
 */
package app.core

import android.content.res.Resources

import com.daldano.data.deprecated.LanguageLevel
import com.cleverapps.english.R

object LanguageLevelLabels {

    /**
     * The when has no else branch, so it must cover every LanguageLevel value; adding a level
     * without a string here stops compilation.
     */
    fun getLevelDescription(resources: Resources, level: LanguageLevel): String = when (level) {
        LanguageLevel.Beginner -> resources.getString(R.string.i_know_few_words)
        LanguageLevel.Intermediate -> resources.getString(R.string.i_know_a_lot)
        LanguageLevel.Advanced -> resources.getString(R.string.i_want_to_learn_difficult_words)
    }

    fun getLevelTitle(resources: Resources, level: LanguageLevel): String = when (level) {
        LanguageLevel.Beginner -> resources.getString(R.string.initial)
        LanguageLevel.Intermediate -> resources.getString(R.string.average)
        LanguageLevel.Advanced -> resources.getString(R.string.advanced)
    }

    fun buildLevelItems(
        resources: Resources,
        levels: List<LanguageLevel>,
        selectedLanguageLevel: LanguageLevel
    ): List<SelectionItem> {
        val items: MutableList<SelectionItem> = mutableListOf()

        // The title row comes first and the hint row second, so level rows always start at index
        // 2.
        items.add(
            SelectionItem.TextItem(
                TextViewHolder.TextParams(
                    text = resources.getString(R.string.Сhoose_your_language_level_en),
                    textSize = R.dimen.textTitle,
                    textColor = R.color.br_text_primary,
                    backgroundColor = android.R.color.transparent,
                    font = "sans-serif-medium",
                    isBold = true,
                    paddingStart = R.dimen.defaultMarginTriple
                )
            )
        )

        items.add(
            SelectionItem.TextItem(
                TextViewHolder.TextParams(
                    text = resources.getString(R.string.you_can_change_level_later),
                    textSize = R.dimen.textBody2,
                    textColor = R.color.me_text_secondary_50,
                    backgroundColor = android.R.color.transparent,
                    font = "sans-serif",
                    isBold = false,
                    paddingStart = R.dimen.defaultMarginTriple
                )
            )
        )

        // Level rows keep the input order. If selectedLanguageLevel is not in the list, no row is
        // selected; if a level appears twice, it yields two rows, both marked selected when it is
        // the selected level.
        levels.forEach { languageLevel ->
            items.add(
                SelectionItem.LanguageLevelItem(
                    languageLevel = languageLevel,
                    name = getLevelTitle(resources, languageLevel),
                    description = getLevelDescription(resources, languageLevel),
                    isSelected = languageLevel == selectedLanguageLevel
                )
            )
        }

        return items
    }
}
