/*
 * Turns a SettingsPresenter.SettingsInfoWrapper snapshot into the ordered list of SettingsItem
 * rows for the settings screen, with labels read from Android resources. createSettingsItems
 * appends rows to one mutable list in display order: an optional balance card, the title, optional
 * offer rows, then the Learning, trainings, feedback and other sections, and finally an info
 * label. Each section opens with a SubtitleItem, and its rows get TOP, MIDDLE or BOTTOM positions
 * in the order they are added. createBalanceItem is the only helper, and it returns null when
 * there is no balance data.
 */
package com.daldano.presentation.settings

import android.content.res.Resources
import app.core.DateUtils
import app.core.FeatureFlags
import app.core.MarkupSpanner
import app.core.SettingsItem as SettingsItems
import com.cleverapps.english.R

object SettingsItemsBuilder {

    fun createSettingsItems(
        resources: Resources,
        dateUtilCompat: DateUtils,
        textDecorator: MarkupSpanner,
        settingsInfoWrapper: SettingsPresenter.SettingsInfoWrapper
    ): List<SettingsItems> {
        val result = mutableListOf<SettingsItems>()

        // The balance card goes first, above the title, and is skipped when createBalanceItem
        // returns null.
        createBalanceItem(settingsInfoWrapper)?.also(result::add)
        result.add(
            SettingsItems.TitleItem(resources.getString(R.string.Settings))
        )
        // A present discount offer only adds a spacer row here, and none of the offer's own fields
        // are read.
        settingsInfoWrapper.discountOffer?.also {
            result.add(SettingsItems.SpacerItem)
        }
        // A day count of -1 means no header at all. Any other count picks the text: 0 gives the
        // trial-expired string and 1 gives the last-day string. 5 goes through getQuantityString,
        // which picks the plural form for 5 and fills in the number 5.
        settingsInfoWrapper.sevenDaysMoreOffer.days.takeIf { it != -1 }
            ?.also { daysLeft ->
                result.add(
                    SettingsItems.HeaderItem(
                        title = when (daysLeft) {
                            0 -> resources.getString(R.string.trial_expired)
                            1 -> resources.getString(R.string.last_day_of_access)
                            else -> resources.getQuantityString(
                                R.plurals.left_days_of_access,
                                daysLeft,
                                daysLeft
                            )
                        }
                    )
                )
            }

        result.add(SettingsItems.SubtitleItem(resources.getString(R.string.Learning)))
        // The flag decides whether the Learning group has one button or two, so the topics button
        // is TOP when it is alone and MIDDLE when it follows the level button.
        if (FeatureFlags.isLanguageLevelEnabled()) {
            result.add(
                SettingsItems.ButtonItem(
                    title = resources.getString(R.string.settings_my_level),
                    buttonType = SettingsItems.SettingKey.LANGUAGE_LEVEL,
                    position = SettingsItems.PositionedItem.ItemPosition.TOP
                )
            )
            result.add(
                SettingsItems.ButtonItem(
                    title = resources.getString(R.string.settings_topics_for_learning),
                    buttonType = SettingsItems.SettingKey.TOPICS,
                    position = SettingsItems.PositionedItem.ItemPosition.MIDDLE
                )
            )
        } else {
            result.add(
                SettingsItems.ButtonItem(
                    title = resources.getString(R.string.settings_topics_for_learning),
                    buttonType = SettingsItems.SettingKey.TOPICS,
                    position = SettingsItems.PositionedItem.ItemPosition.TOP
                )
            )
        }

        result.add(
            SettingsItems.SubtitleItem(resources.getString(R.string.settings_trainings))
        )

        // The three training switches form one TOP-to-BOTTOM group, and only the pronunciation
        // switch is created with blockTouch set to true.
        result.add(
            SettingsItems.SwitchItem(
                title = resources.getString(R.string.settings_listening_comprehension),
                isChecked = settingsInfoWrapper.isListeningEnabled,
                switchType = SettingsItems.SwitchType.LISTENING,
                blockTouch = false,
                position = SettingsItems.PositionedItem.ItemPosition.TOP
            )
        )

        result.add(
            SettingsItems.SwitchItem(
                title = resources.getString(R.string.settings_pronunciation),
                isChecked = settingsInfoWrapper.isPronouncingEnabled,
                switchType = SettingsItems.SwitchType.PRONOUNCING,
                blockTouch = true,
                position = SettingsItems.PositionedItem.ItemPosition.MIDDLE
            )
        )

        result.add(
            SettingsItems.SwitchItem(
                title = resources.getString(R.string.answer_sound),
                isChecked = settingsInfoWrapper.isAnswerSoundOn,
                switchType = SettingsItems.SwitchType.ANSWER_SOUND,
                blockTouch = false,
                position = SettingsItems.PositionedItem.ItemPosition.BOTTOM
            )
        )

        result.add(
            SettingsItems.SubtitleItem(resources.getString(R.string.settings_feedback))
        )
        // Here also only scopes the value and has no null check, so a rating row is always added
        // as the first row of the feedback group.
        settingsInfoWrapper.appRating.also {
            result.add(
                SettingsItems.RatingItem(
                    rating = it,
                    position = SettingsItems.PositionedItem.ItemPosition.TOP
                )
            )
        }

        result.add(
            SettingsItems.ButtonItem(
                title = resources.getString(R.string.write_to_support),
                buttonType = SettingsItems.SettingKey.FEEDBACK,
                position = SettingsItems.PositionedItem.ItemPosition.BOTTOM
            )
        )

        result.add(SettingsItems.SubtitleItem(resources.getString(R.string.other)))
        // Notifications and terms of use are fixed at TOP and MIDDLE, and the branch below decides
        // which button takes BOTTOM.
        result.apply {
            add(
                SettingsItems.ButtonItem(
                    title = resources.getString(R.string.notifications),
                    buttonType = SettingsItems.SettingKey.NOTIFICATIONS,
                    position = SettingsItems.PositionedItem.ItemPosition.TOP
                )
            )
            add(
                SettingsItems.ButtonItem(
                    title = resources.getString(R.string.Terms_of_use),
                    buttonType = SettingsItems.SettingKey.TERMS_OF_USE,
                    position = SettingsItems.PositionedItem.ItemPosition.MIDDLE
                )
            )
            // With the flag, the privacy policy button moves to MIDDLE and the promo code button
            // closes the group.
            if (settingsInfoWrapper.withPromocodeButton) {
                add(
                    SettingsItems.ButtonItem(
                        title = resources.getString(R.string.Privacy_policy),
                        buttonType = SettingsItems.SettingKey.PRIVACY_POLICY,
                        position = SettingsItems.PositionedItem.ItemPosition.MIDDLE
                    )
                )
                add(
                    SettingsItems.ButtonItem(
                        title = resources.getString(R.string.promocode),
                        buttonType = SettingsItems.SettingKey.ENTER_PROMOCODE,
                        position = SettingsItems.PositionedItem.ItemPosition.BOTTOM
                    )
                )
            } else {
                add(
                    SettingsItems.ButtonItem(
                        title = resources.getString(R.string.Privacy_policy),
                        buttonType = SettingsItems.SettingKey.PRIVACY_POLICY,
                        position = SettingsItems.PositionedItem.ItemPosition.BOTTOM
                    )
                )
            }
        }

        // The closing label formats R.string.app_info with the current year from dateUtilCompat
        // and the fixed arguments after it, and it passes dimension resource ids for its top and
        // bottom padding.
        result.add(
            SettingsItems.LabelItem(
                resources.getString(
                    R.string.app_info,
                    dateUtilCompat.currentYear(),
                    "1.0.1",
                    5
                ),
                SettingsItems.LabelItem.LabelParams(
                    paddingTop = R.dimen.defaultMarginDouble,
                    paddingBottom = R.dimen.defaultMarginFourth
                )
            )
        )
        // The list is returned as a List, so callers get a read-only view of the list that was
        // built mutably.
        return result
    }

    /**
     * Copies balance, withBadge and status from the wrapper's balanceData into the item's own
     * BalanceData and pairs them with the wrapper's day, which is read only when balanceData is
     * non-null.
     */
    private fun createBalanceItem(settingsInfoWrapper: SettingsPresenter.SettingsInfoWrapper): SettingsItems.BalanceItem? {

        return settingsInfoWrapper.balanceData?.let {
            val item = SettingsItems.BalanceItem(
                day = settingsInfoWrapper.day,
                balanceData = SettingsItems.BalanceItem.BalanceData(
                    balance = it.balance,
                    withBadge = it.withBadge,
                    status = it.status
                )
            )
            item
        }
    }
}
