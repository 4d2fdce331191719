/*
 * Models the rows of a settings list as a sealed hierarchy, so code that renders or handles rows
 * can switch exhaustively over their kinds. Rows shown in grouped blocks extend PositionedItem and
 * carry whether they are at the top, middle or bottom of a block or stand alone. Buttons,
 * switches, check boxes and radio buttons are identified by enum keys or small sealed type tags,
 * not by callbacks, so the consumer decides what each one does.
 */
package app.core

import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.View
import com.daldano.data.deprecated.LanguageLevel
import com.cleverapps.english.R

sealed class SettingsItem {

    class TitleItem(
        val title: String
    ) : SettingsItem()

    class SubtitleItem(
        val subTitle: String
    ) : SettingsItem()

    /**
     * Defaults to day 1 with no balance data, so a balance row can exist before any balance is
     * known.
     */
    class BalanceItem(
        val day: Int = 1,
        val balanceData: BalanceData? = null
    ) : SettingsItem() {
        class BalanceData(
            val balance: Float,
            val withBadge: Boolean,
            val status: Int?
        )
    }

    class ButtonItem(
        val title: String,
        val buttonType: SettingKey,
        position: ItemPosition
    ) : PositionedItem(position)

    class TitleSubtitleButtonItem(
        val title: String,
        val subTitle: String,
        val buttonType: SettingKey,
        position: ItemPosition
    ) : PositionedItem(position)

    class SwitchItem(
        val title: String,
        val isChecked: Boolean,
        val switchType: SwitchType,
        val blockTouch: Boolean,
        position: ItemPosition
    ) : PositionedItem(position)

    class RatingItem(
        val rating: Int,
        position: ItemPosition
    ) : PositionedItem(position)

    /**
     * Unlike the other rows, this one is mutable; text is lateinit and must be assigned before it
     * is read, or Kotlin throws UninitializedPropertyAccessException.
     */
    class TextItem : SettingsItem() {
        var visible: Boolean = false
        lateinit var text: CharSequence
        var hint: String? = null
    }

    class LabelItem(
        val label: String,
        val params: LabelParams
    ) : SettingsItem() {
        /**
         * Gravity and alignment are Android constants, while font is a family name; the text size,
         * color and paddings are resource ids that still need resolving, not pixel or color
         * values.
         */
        class LabelParams(
            val gravity: Int = Gravity.CENTER,
            val alignment: Int = View.TEXT_ALIGNMENT_CENTER,
            val font: String = "sans-serif",
            val textSize: Int = R.dimen.textBody2,
            val textColor: Int = R.color.grey_franch,
            val paddingTop: Int = R.dimen.defaultMarginDouble,
            val paddingBottom: Int = R.dimen.defaultMarginDouble,
            val paddingStart: Int = R.dimen.defaultMarginDouble,
            val paddingEnd: Int = R.dimen.defaultMarginDouble
        )
    }

    /**
     * A single shared object, since a spacer carries no data.
     */
    object SpacerItem : SettingsItem()

    class HeaderItem(
        val title: String
    ) : SettingsItem()

    class CheckBoxItem(
        val title: String,
        val subTitle: String?,
        val isChecked: Boolean,
        val checkBoxType: CheckBoxType,
        position: ItemPosition
    ) : PositionedItem(position)

    class DrawableCheckBoxItem(
        val title: String,
        val drawable: Drawable?,
        val isChecked: Boolean,
        val checkBoxType: CheckBoxType,
        position: ItemPosition
    ) : PositionedItem(position)

    class RadioButtonItem(
        val title: String,
        val subTitle: String?,
        val isChecked: Boolean,
        val radioButtonType: RadioButtonType,
        position: ItemPosition
    ) : PositionedItem(position)

    /**
     * Sealed tags carry the payload a selected radio button or check box stands for, such as a
     * count, a language level or an id.
     */
    sealed class RadioButtonType {
        class CountRadioButtonType(val count: Int) : RadioButtonType()
    }

    sealed class CheckBoxType {
        class LanguageCheckBoxType(val languageLevel: LanguageLevel) : CheckBoxType()
        class IdCheckBoxType(val id: Long) : CheckBoxType()
    }

    abstract class PositionedItem(val position: ItemPosition) : SettingsItem() {
        /**
         * SINGLE marks a row that is alone in its block, as opposed to the top, middle or bottom
         * of a group.
         */
        enum class ItemPosition {
            TOP, MIDDLE, BOTTOM, SINGLE
        }
    }

    /**
     * Identifies which action a button row triggers.
     */
    enum class SettingKey {
        LANGUAGE_LEVEL,
        TOPICS,
        WORDS_IN_DAY,
        FEEDBACK,
        RESTORE_PURCHASE,
        NOTIFICATIONS,
        TERMS_OF_USE,
        PRIVACY_POLICY,
        ENTER_PROMOCODE,
        OPEN_DEBUG,
        DEBUG_ONBOARD_TURN_ON,
        DEBUG_CHANGE_AB_GROUP,
        DEBUG_CONSUME_PRODUCTS,
        DEBUG_PROGRESS_SETTINGS,
        DEBUG_DEVICE_INFO
    }

    enum class SwitchType {
        LISTENING, PRONOUNCING, ANSWER_SOUND, DEBUG_PAYWALL, DEBUG_SHORT_TRAINING, DEBUG_SHOW_PAYWALL_IF_HAS_PURCHASES
    }
}
