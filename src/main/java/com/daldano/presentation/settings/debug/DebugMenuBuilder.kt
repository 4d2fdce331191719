/*
 * Builds the rows of a debug settings screen from string resources, the device's build fields and
 * a snapshot of debug flags held in the wrapper. Rows are grouped under subtitle headers. Each row
 * in a group carries a position: TOP, MIDDLE or BOTTOM across a run of rows, or SINGLE for a lone
 * row. Button rows carry a SettingKey, and switch rows carry a SwitchType plus the current flag
 * value. The object keeps no state, so the list reflects the wrapper only at the moment of the
 * call.
 */
package com.daldano.presentation.settings.debug

import android.content.res.Resources
import android.os.Build
import com.cleverapps.english.R
import app.core.SettingsItem

object DebugMenuBuilder {

    /**
     * Returns a new list on every call, and the order of the add calls is the display order. When
     * inserting a row, keep the positions consistent. For example, a row added after "consume
     * products" in the first group must be MIDDLE, and only the last row before the next subtitle
     * stays BOTTOM.
     */
    fun buildItems(resources: Resources, debugSettingsWrapper: DebugPresenter.DebugSettingsWrapper): List<SettingsItem> {
        return mutableListOf<SettingsItem>().apply {
            add(SettingsItem.SubtitleItem(resources.getString(R.string.debug_common_title)))
            add(SettingsItem.TitleSubtitleButtonItem(
                resources.getString(R.string.debug_onboard_turn_on_title),
                resources.getString(R.string.debug_restart_required),
                SettingsItem.SettingKey.DEBUG_ONBOARD_TURN_ON,
                SettingsItem.PositionedItem.ItemPosition.TOP))
            add(SettingsItem.ButtonItem(
                resources.getString(R.string.debug_consume_products),
                SettingsItem.SettingKey.DEBUG_CONSUME_PRODUCTS,
                SettingsItem.PositionedItem.ItemPosition.MIDDLE))
            // The switch's starting state comes straight from the wrapper flag, so it shows the
            // value held when the list was built.
            add(SettingsItem.SwitchItem(
                resources.getString(R.string.debug_skip_paywalls),
                debugSettingsWrapper.isSkipPaywallEnabled,
                SettingsItem.SwitchType.DEBUG_PAYWALL,
                false,
                SettingsItem.PositionedItem.ItemPosition.MIDDLE))
            add(SettingsItem.SwitchItem(
                resources.getString(R.string.debug_short_training),
                debugSettingsWrapper.isShortTrainingEnabled,
                SettingsItem.SwitchType.DEBUG_SHORT_TRAINING,
                false,
                SettingsItem.PositionedItem.ItemPosition.MIDDLE))
            // The title embeds the enum name of the current A/B group, so the row text changes
            // with the group.
            add(SettingsItem.TitleSubtitleButtonItem(
                resources.getString(R.string.debug_onboard_ab_title, debugSettingsWrapper.abGroup.name),
                resources.getString(R.string.debug_onboard_ab_subtitle),
                SettingsItem.SettingKey.DEBUG_CHANGE_AB_GROUP,
                SettingsItem.PositionedItem.ItemPosition.BOTTOM))
            add(SettingsItem.SubtitleItem(resources.getString(R.string.debug_learning_progress_title)))
            add(SettingsItem.ButtonItem(
                resources.getString(R.string.debug_progress_details),
                SettingsItem.SettingKey.DEBUG_PROGRESS_SETTINGS,
                SettingsItem.PositionedItem.ItemPosition.SINGLE))
            add(SettingsItem.SubtitleItem(resources.getString(R.string.debug_other_info)))
            add(SettingsItem.SwitchItem(
                resources.getString(R.string.debug_show_paywall_if_has_purchases),
                debugSettingsWrapper.showPaywallIfHasPurchases,
                SettingsItem.SwitchType.DEBUG_SHOW_PAYWALL_IF_HAS_PURCHASES,
                false,
                SettingsItem.PositionedItem.ItemPosition.TOP))
            // The title is formatted with Build.DEVICE and Build.MODEL. The subtitle shows
            // isPaywallHardBlock as the text "true" or "false".
            add(SettingsItem.TitleSubtitleButtonItem(
                resources.getString(R.string.debug_device_title, Build.DEVICE, Build.MODEL),
                resources.getString(R.string.debug_device_subtitle, debugSettingsWrapper.isPaywallHardBlock.toString()),
                SettingsItem.SettingKey.DEBUG_DEVICE_INFO,
                SettingsItem.PositionedItem.ItemPosition.MIDDLE))

            // A missing or blank promocode is shown as a dash
            val description = if (debugSettingsWrapper.rewardPromocode.isNullOrBlank()) "-" else debugSettingsWrapper.rewardPromocode
            // This row uses the same DEBUG_DEVICE_INFO key as the device row above, so a tap on
            // either reaches the same handling.
            add(SettingsItem.TitleSubtitleButtonItem(
                resources.getString(R.string.debug_reward_promocode),
                description,
                SettingsItem.SettingKey.DEBUG_DEVICE_INFO,
                SettingsItem.PositionedItem.ItemPosition.BOTTOM))
        }
    }
}
