/*
 * Supplies the settings list's row delegates. Each class extends BaseListAdapter with one
 * ShopAdapter view-type constant, inflates its view binding into a ShopRowHolder in
 * createViewHolder and fills it from one SettingsItem subtype in bind. Listeners are set once per
 * holder in createViewHolder, not on every bind; the switch and check box listeners read
 * holder.item when the event fires, so a recycled holder reports the row it currently shows.
 * Constructor callbacks carry user actions back to the list's owner.
 */
package app.core

import android.graphics.Typeface
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.viewbinding.ViewBinding
import app.core.SettingsItem.*
import com.daldano.databinding.ItemSettingsBalanceBinding
import com.daldano.databinding.ItemSettingsCheckboxBinding
import com.daldano.databinding.ItemSettingsLabelBinding
import com.daldano.databinding.ItemSettingsRatingBinding
import com.daldano.databinding.ItemSettingsSubtitleBinding
import com.daldano.databinding.ItemSettingsSwitchBinding
import com.daldano.databinding.ItemSettingsTextBinding

/** The settings list's own state; ShopAdapter keeps one per adapter. */
class ShopAdapterState

/** Holder of one settings row; [item] is the row currently bound. */
class ShopRowHolder<B : ViewBinding>(binding: B) : ViewBindingHolder<SettingsItem, B>(binding)

/**
 * LayoutInflater of the parent's context, used by every delegate in this file.
 */
private fun ViewGroup.inflater() = LayoutInflater.from(context)

/** Group subtitle rows. */
class ShopDivider : BaseListAdapter<SubtitleItem, SettingsItem, ShopRowHolder<ItemSettingsSubtitleBinding>>(
    ShopAdapter.ITEM_TYPE_SUBTITLE
) {
    /**
     * attachToParent is false because the RecyclerView adds the row view itself.
     */
    override fun createViewHolder(parent: ViewGroup) =
        ShopRowHolder(ItemSettingsSubtitleBinding.inflate(parent.inflater(), parent, false))

    override fun bind(holder: ShopRowHolder<ItemSettingsSubtitleBinding>, item: SubtitleItem) {
        holder.binding.subtitleTextView.text = item.subTitle
    }
}

/** Switch rows; reports the row's switch type and its new state. */
class SwitchAction(private val onSwitchChanged: (SwitchType, Boolean) -> Unit) :
    BaseListAdapter<SwitchItem, SettingsItem, ShopRowHolder<ItemSettingsSwitchBinding>>(ShopAdapter.ITEM_TYPE_SWITCH) {

    override fun createViewHolder(parent: ViewGroup): ShopRowHolder<ItemSettingsSwitchBinding> {
        val holder = ShopRowHolder(ItemSettingsSwitchBinding.inflate(parent.inflater(), parent, false))
        // A click listener rather than a checked-change listener, so setting isChecked in bind
        // reports nothing; the switch has already toggled when the click fires, so isChecked is
        // the new state.
        holder.binding.switchView.setOnClickListener {
            (holder.item as? SwitchItem)?.let { onSwitchChanged(it.switchType, holder.binding.switchView.isChecked) }
        }
        return holder
    }

    override fun bind(holder: ShopRowHolder<ItemSettingsSwitchBinding>, item: SwitchItem) {
        holder.binding.switchView.text = item.title
        holder.binding.switchView.isChecked = item.isChecked
    }
}

/** App rating row; reports the stars the user chose. */
class AppRatedAction(private val onAppRated: (Int) -> Unit) :
    BaseListAdapter<RatingItem, SettingsItem, ShopRowHolder<ItemSettingsRatingBinding>>(ShopAdapter.ITEM_TYPE_RATING) {

    override fun createViewHolder(parent: ViewGroup): ShopRowHolder<ItemSettingsRatingBinding> {
        val holder = ShopRowHolder(ItemSettingsRatingBinding.inflate(parent.inflater(), parent, false))
        // fromUser filters out the change that bind makes when it sets rating; the float is
        // truncated to whole stars, e.g. 3.5 reports 3.
        holder.binding.ratingBar.setOnRatingBarChangeListener { _, rating, fromUser ->
            if (fromUser) onAppRated(rating.toInt())
        }
        return holder
    }

    override fun bind(holder: ShopRowHolder<ItemSettingsRatingBinding>, item: RatingItem) {
        holder.binding.ratingBar.rating = item.rating.toFloat()
    }
}

/** Text rows (hidden until [TextItem.visible]); a tap calls [onClick]. */
class SubscriptionAction(private val onClick: () -> Unit) :
    BaseListAdapter<TextItem, SettingsItem, ShopRowHolder<ItemSettingsTextBinding>>(ShopAdapter.ITEM_TYPE_TEXT) {

    override fun createViewHolder(parent: ViewGroup): ShopRowHolder<ItemSettingsTextBinding> {
        val holder = ShopRowHolder(ItemSettingsTextBinding.inflate(parent.inflater(), parent, false))
        // Every text row calls the same onClick, whatever item is bound.
        holder.binding.root.setDebouncedClickListener { onClick() }
        return holder
    }

    override fun bind(holder: ShopRowHolder<ItemSettingsTextBinding>, item: TextItem) {
        // Text is only written while the row is visible; the hint is written in both cases.
        holder.binding.textView.isVisible = item.visible
        if (item.visible) holder.binding.textView.text = item.text
        holder.binding.textView.hint = item.hint
    }
}

/** Label rows styled by their [LabelItem.LabelParams] (resource ids). */
class ShopSpacer : BaseListAdapter<LabelItem, SettingsItem, ShopRowHolder<ItemSettingsLabelBinding>>(ShopAdapter.ITEM_TYPE_LABEL) {

    override fun createViewHolder(parent: ViewGroup) =
        ShopRowHolder(ItemSettingsLabelBinding.inflate(parent.inflater(), parent, false))

    override fun bind(holder: ShopRowHolder<ItemSettingsLabelBinding>, item: LabelItem) {
        // Every style value is a resource id, resolved here against the row's resources and
        // context.
        val p = item.params
        val res = holder.itemView.resources
        holder.binding.labelTextView.apply {
            text = item.label
            gravity = p.gravity
            textAlignment = p.alignment
            typeface = Typeface.create(p.font, Typeface.NORMAL)
            // getDimension already returns pixels, so the size is set in COMPLEX_UNIT_PX and not
            // scaled a second time.
            setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimension(p.textSize))
            setTextColor(ContextCompat.getColor(context, p.textColor))
            // Relative padding follows the layout direction; getDimensionPixelSize rounds each
            // value to whole pixels.
            setPaddingRelative(
                res.getDimensionPixelSize(p.paddingStart), res.getDimensionPixelSize(p.paddingTop),
                res.getDimensionPixelSize(p.paddingEnd), res.getDimensionPixelSize(p.paddingBottom)
            )
        }
    }
}

/** Check box rows; a tap reports the row's type with the toggled state. */
open class CheckboxAction(private val onCheckboxChanged: (CheckBoxType, Boolean) -> Unit, viewType: Int = ShopAdapter.ITEM_TYPE_CHECKBOX) :
    BaseListAdapter<SettingsItem, SettingsItem, ShopRowHolder<ItemSettingsCheckboxBinding>>(viewType) {

    override fun createViewHolder(parent: ViewGroup): ShopRowHolder<ItemSettingsCheckboxBinding> {
        val holder = ShopRowHolder(ItemSettingsCheckboxBinding.inflate(parent.inflater(), parent, false))
        // The whole row takes the tap; the new state is the inverse of the box's current state,
        // e.g. unchecked becomes true.
        holder.binding.root.setDebouncedClickListener {
            val checked = !holder.binding.checkBox.isChecked
            // Only the two check box item types carry a CheckBoxType; any other item ends the
            // click with nothing changed or reported.
            val type = when (val item = holder.item) {
                is CheckBoxItem -> item.checkBoxType
                is DrawableCheckBoxItem -> item.checkBoxType
                else -> return@setDebouncedClickListener
            }
            // The box is set before the callback, so it already shows the new state when the owner
            // hears of it.
            holder.binding.checkBox.isChecked = checked
            onCheckboxChanged(type, checked)
        }
        return holder
    }

    /**
     * Typed as SettingsItem so one delegate binds both check box kinds; other item types leave the
     * row as it was.
     */
    override fun bind(holder: ShopRowHolder<ItemSettingsCheckboxBinding>, item: SettingsItem) = with(holder.binding) {
        if (item is CheckBoxItem) {
            titleTextView.text = item.title
            // Clears the icon so a holder recycled from an icon row does not keep it.
            titleTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
            subTitleTextView.isVisible = item.subTitle != null
            subTitleTextView.text = item.subTitle
            checkBox.isChecked = item.isChecked
        } else if (item is DrawableCheckBoxItem) {
            titleTextView.text = item.title
            titleTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(item.drawable, null, null, null)
            // Icon rows never show a subtitle.
            subTitleTextView.isVisible = false
            checkBox.isChecked = item.isChecked
        }
    }
}

/** Check box rows with an icon ([DrawableCheckBoxItem]). */
class CheckboxAction2(onCheckboxChanged: (CheckBoxType, Boolean) -> Unit) :
    CheckboxAction(onCheckboxChanged, ShopAdapter.ITEM_TYPE_DRAWABLE_CHECKBOX)

/** Balance row (day and balance); a tap calls [onClick]. */
class BalanceClickAction(private val onClick: () -> Unit) :
    BaseListAdapter<BalanceItem, SettingsItem, ShopRowHolder<ItemSettingsBalanceBinding>>(ShopAdapter.ITEM_TYPE_BALANCE) {

    override fun createViewHolder(parent: ViewGroup): ShopRowHolder<ItemSettingsBalanceBinding> {
        val holder = ShopRowHolder(ItemSettingsBalanceBinding.inflate(parent.inflater(), parent, false))
        holder.binding.root.setDebouncedClickListener { onClick() }
        return holder
    }

    override fun bind(holder: ShopRowHolder<ItemSettingsBalanceBinding>, item: BalanceItem) = with(holder.binding) {
        dayTextView.text = item.day.toString()
        // Balance text is hidden while balanceData is null.
        balanceTextView.isVisible = item.balanceData != null
        balanceTextView.text = item.balanceData?.balance?.toString()
        // Comparing with true treats missing balance data as no badge.
        badgeView.isVisible = item.balanceData?.withBadge == true
    }
}
