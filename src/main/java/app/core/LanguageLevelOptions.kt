/*
 * Builds the settings rows for picking language levels: a question label, then Beginner,
 * Intermediate and Advanced checkboxes placed TOP, MIDDLE and BOTTOM, then an explanatory label. A
 * box is checked only when its level is in the given set. The title and description lookups are
 * public, so other code can reuse them.
 */
package app.core

import android.content.res.Resources
import android.view.Gravity
import android.view.View
import com.daldano.data.deprecated.LanguageLevel
import com.cleverapps.english.R

object LanguageLevelOptions {

    /**
     * The result always has five items in a fixed order. The set affects only isChecked, so an
     * empty set gives three unchecked boxes.
     */
    fun buildItems(resources: Resources, languageLevels: Set<LanguageLevel>): List<SettingsItem> {
        return mutableListOf<SettingsItem>().apply {
            add(createQuestionItem(resources))
            add(
                createLevelItem(
                    resources = resources,
                    languageLevel = LanguageLevel.Beginner,
                    selectedLanguageLevels = languageLevels,
                    position = SettingsItem.PositionedItem.ItemPosition.TOP
                )
            )
            add(
                createLevelItem(
                    resources = resources,
                    languageLevel = LanguageLevel.Intermediate,
                    selectedLanguageLevels = languageLevels,
                    position = SettingsItem.PositionedItem.ItemPosition.MIDDLE
                )
            )
            add(
                createLevelItem(
                    resources = resources,
                    languageLevel = LanguageLevel.Advanced,
                    selectedLanguageLevels = languageLevels,
                    position = SettingsItem.PositionedItem.ItemPosition.BOTTOM
                )
            )
            add(createIntroItem(resources))
        }
    }

    /**
     * This when has no else branch, so adding a LanguageLevel value breaks compilation until a
     * branch is added here.
     */
    fun getLevelTitle(resources: Resources, languageLevel: LanguageLevel): String =
        when (languageLevel) {
            LanguageLevel.Beginner -> resources.getString(R.string.i_know_few_words)
            LanguageLevel.Intermediate -> resources.getString(R.string.i_know_a_lot)
            LanguageLevel.Advanced -> resources.getString(R.string.i_want_to_learn_difficult_words)
        }

    /**
     * The text comes entirely from TextFormatter.levelName.
     */
    fun getLevelDescription(resources: Resources, languageLevel: LanguageLevel): String =
        TextFormatter.levelName(resources, languageLevel)

    private fun createQuestionItem(resources: Resources): SettingsItem.LabelItem {
        // Only the label is resolved to a string here. textSize, textColor and paddingBottom are
        // passed as resource ids, not as pixel or colour values.
        return SettingsItem.LabelItem(
            label = resources.getString(R.string.For_what_level_you_want_words),
            params = SettingsItem.LabelItem.LabelParams(
                gravity = Gravity.CENTER,
                font = "sans-serif",
                textSize = R.dimen.textBody1,
                textColor = R.color.me_text_primary,
                paddingBottom = R.dimen.defaultMarginDouble
            )
        )
    }

    /**
     * Note the crossover: the box title is the level name from getLevelDescription, and the
     * subtitle is the phrase from getLevelTitle. For Beginner, the subtitle is the
     * i_know_few_words string. checkBoxType carries the level itself, so the box can be matched to
     * its level.
     */
    private fun createLevelItem(
        resources: Resources,
        languageLevel: LanguageLevel,
        selectedLanguageLevels: Set<LanguageLevel>,
        position: SettingsItem.PositionedItem.ItemPosition
    ): SettingsItem.CheckBoxItem = SettingsItem.CheckBoxItem(
        title = getLevelDescription(resources, languageLevel),
        subTitle = getLevelTitle(resources, languageLevel),
        isChecked = selectedLanguageLevels.contains(languageLevel),
        checkBoxType = SettingsItem.CheckBoxType.LanguageCheckBoxType(languageLevel),
        position = position
    )

    private fun createIntroItem(resources: Resources): SettingsItem.LabelItem {
        // Unlike the question row, this row is start-aligned both by gravity and by text
        // alignment, uses the secondary colour, and has top and side padding instead of bottom
        // padding.
        return SettingsItem.LabelItem(
            label = resources.getString(R.string.we_will_be_offering_you_words),
            params = SettingsItem.LabelItem.LabelParams(
                gravity = Gravity.START,
                alignment = View.TEXT_ALIGNMENT_VIEW_START,
                font = "sans-serif",
                textSize = R.dimen.textBody1,
                textColor = R.color.me_text_secondary_50,
                paddingTop = R.dimen.defaultMarginDoubleAndHalf,
                paddingStart = R.dimen.defaultMarginFourth,
                paddingEnd = R.dimen.defaultMarginFourth
            )
        )
    }
}
