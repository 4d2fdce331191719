/*
 * Settings-style list adapter that routes each SettingsItem subtype to a delegate by view type.
 * Constructor callbacks are handed to the delegates registered in init, so clicks, toggles,
 * selections and ratings flow back to the caller, and each callback defaults to doing nothing.
 * getItemViewType maps an item's class to an integer code that must match the code a delegate
 * handles. A ShopAdapterState is kept per adapter for callers to read.
 */
package app.core

import app.core.SettingsItem.*

class ShopAdapter(
    onButtonClick: (SettingKey) -> Unit = {},
    onSwitchChanged: (SwitchType, Boolean) -> Unit = { _, _ -> },
    onSubscriptionClick: () -> Unit = {},
    onCheckboxChanged: (CheckBoxType, Boolean) -> Unit = { _, _ -> },
    onRadioButtonSelected: (RadioButtonType) -> Unit = {},
    onAppRated: (Int) -> Unit = {},
    onGetSubscriptionClick: () -> Unit = {},
    onSaleOfferClick: () -> Unit = {},
    onBalanceClick: () -> Unit = {}
) : BaseAdapter<SettingsItem>() {

    // View-type codes, one per item subtype; delegates are built with one of these codes, as
    // ShopButtonDelegate uses ITEM_TYPE_SPACER, so the values must stay distinct.
    companion object {
        const val ITEM_TYPE_TITLE = 0
        const val ITEM_TYPE_SUBTITLE = 1
        const val ITEM_TYPE_BUTTON = 2
        const val ITEM_TYPE_TITLE_SUBTITLE_BUTTON = 3
        const val ITEM_TYPE_SWITCH = 4
        const val ITEM_TYPE_RATING = 5
        const val ITEM_TYPE_TEXT = 6
        const val ITEM_TYPE_LABEL = 7
        const val ITEM_TYPE_CHECKBOX = 8
        const val ITEM_TYPE_RADIO_BUTTON = 9
        const val ITEM_TYPE_HEADER = 10
        const val ITEM_TYPE_SPACER = 11
        const val ITEM_TYPE_BALANCE = 12
        const val ITEM_TYPE_DRAWABLE_CHECKBOX = 13
    }

    private val state = ShopAdapterState()

    // Delegates are registered in this order; both button delegates forward the clicked setting
    // key to the same onButtonClick callback.
    init {
        addDelegate(BalanceClickAction(onClick = onBalanceClick))
        addDelegate(TextItemAdapter())
        addDelegate(ShopDivider())

        addDelegate(ButtonAdapter({ settingItem ->
            onButtonClick(settingItem)
        }))
        addDelegate(ButtonItemAdapter({ settingItem ->
            onButtonClick(settingItem)
        }))

        addDelegate(SwitchAction(onSwitchChanged))
        addDelegate(AppRatedAction(onAppRated))
        addDelegate(SubscriptionAction(onClick = onSubscriptionClick))
        addDelegate(ShopSpacer())
        addDelegate(CheckboxAction(onCheckboxChanged))
        addDelegate(RadioOptionAdapter(onRadioButtonSelected))
        addDelegate(SubscriptionAdapter(onGetSubscriptionClick))
        addDelegate(ShopButtonDelegate { onSaleOfferClick() })
        addDelegate(CheckboxAction2(onCheckboxChanged))
    }

    override fun getItemViewType(position: Int): Int {
        // Codes after SWITCH are written as offsets equal to the named constants, e.g. RatingItem
        // gives 4 + 1 = 5, ITEM_TYPE_RATING; any other item type throws IllegalStateException.
        return when (items[position]) {
            is TitleItem -> ITEM_TYPE_TITLE
            is SubtitleItem -> ITEM_TYPE_SUBTITLE
            is ButtonItem -> ITEM_TYPE_BUTTON
            is TitleSubtitleButtonItem -> ITEM_TYPE_TITLE_SUBTITLE_BUTTON
            is SwitchItem -> ITEM_TYPE_SWITCH
            is RatingItem -> ITEM_TYPE_SWITCH + 1
            is TextItem -> ITEM_TYPE_SWITCH + 2
            is LabelItem -> ITEM_TYPE_SWITCH + 3
            is CheckBoxItem -> ITEM_TYPE_SWITCH + 4
            is RadioButtonItem -> ITEM_TYPE_SWITCH + 5
            is HeaderItem -> ITEM_TYPE_SWITCH + 6
            is SpacerItem -> ITEM_TYPE_SWITCH + 7
            is BalanceItem -> ITEM_TYPE_SWITCH + 8
            is DrawableCheckBoxItem -> ITEM_TYPE_SWITCH + 9
            else -> throw IllegalStateException()
        }
    }

    // Returns the same state object created with this adapter on every call.
    fun getState(): ShopAdapterState = state
}
