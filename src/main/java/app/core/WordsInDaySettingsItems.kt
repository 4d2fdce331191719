/*
 * Builds one radio item for each count in COUNTS and checks the one equal to wordsInDay. A value
 * that is not in the list leaves no item checked.
 */
package app.core

import android.content.res.Resources
import app.core.SettingsItem.PositionedItem.ItemPosition
import com.cleverapps.english.R

/**
 * Radio list of the words-per-day choices, the current one checked.
 */
object WordsInDaySettingsItems {

    val COUNTS = listOf(3, 4, 5, 6, 7, 8, 10)

    /**
     * count serves as both the plural quantity and the number formatted into the title.
     */
    fun buildItems(resources: Resources, wordsInDay: Int): List<SettingsItem> =
        COUNTS.mapIndexed { i, count ->
            SettingsItem.RadioButtonItem(
                title = resources.getQuantityString(R.plurals.settings_words_count, count, count),
                subTitle = null,
                isChecked = count == wordsInDay,
                radioButtonType = SettingsItem.RadioButtonType.CountRadioButtonType(count),
                position = when (i) {
                    // Index 0 is TOP and index 6, the last of the seven, is BOTTOM; all the others
                    // are MIDDLE.
                    0 -> ItemPosition.TOP
                    COUNTS.lastIndex -> ItemPosition.BOTTOM
                    else -> ItemPosition.MIDDLE
                }
            )
        }
}
