/*
 * Binds the single "select all" row of a selectable list as a checkbox that shows three states:
 * not checked, checked and minus-checked. On each bind, the box's drawable, checked flag and text
 * colour follow the item state. A user toggle reports the item's state and the new checked flag to
 * the caller. When the customization-colours toggle is on and the app version is supported, white
 * checkbox drawables and primary or dimmed text colours are used.
 */
package app.core

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import com.cleverapps.english.R

class SelectAllAdapter(
    private val onSelectAllChecked:
        (state: SelectableItem.CheckableItem.CheckState, isChecked: Boolean) -> Unit,
) : BaseListAdapter<SelectableItem.CheckableItem, SelectableItem, ItemViewHolder>(0) {

    override fun bind(holder: ItemViewHolder, item: SelectableItem.CheckableItem) {
        // The cast requires the holder to carry a SelectAllBinding, which createViewHolder always
        // supplies.
        val cb = (holder.binding as SelectAllBinding).checkBox

        cb.updateCheckBox(item.state)
        // The listener is detached before isChecked is set, so the programmatic change during
        // binding does not call onSelectAllChecked.
        cb.setOnCheckedChangeListener(null)
        // Both the checked and the minus-checked states show the box as checked.
        cb.isChecked = item.state != SelectableItem.CheckableItem.CheckState.NOT_CHECKED
        cb.setOnCheckedChangeListener { _: CompoundButton, isChecked: Boolean ->
            onSelectAllChecked(item.state, isChecked)
        }
        cb.text = cb.context.resources.getString(R.string.select_all_topics)

        if (AppVersionChecker.isSupported() && FeatureToggle.CUSTOMIZATION_COLORS.isEnabled) {
            // Any selection, including minus-checked, gets primary text, and no selection gets the
            // dimmed secondary colour.
            if (item.state != SelectableItem.CheckableItem.CheckState.NOT_CHECKED) {
                cb.setTextColorFromRes(R.color.br_text_primary)
            } else {
                cb.setTextColorFromRes(R.color.br_text_secondary_50)
            }
        }
    }

    override fun createViewHolder(parent: ViewGroup): ItemViewHolder {
        val binding = SelectAllBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        val holder = ItemViewHolder(binding)

        // The styling set here is the starting look; bind overrides the drawable and colour for
        // each item.
        if (AppVersionChecker.isSupported() && FeatureToggle.CUSTOMIZATION_COLORS.isEnabled) {
            (holder.binding as SelectAllBinding).checkBox
                .setButtonDrawable(R.drawable.selector_checkbox_white)
            (holder.binding as SelectAllBinding).checkBox
                .setTextColorFromRes(R.color.br_text_primary)
        }

        return holder
    }

    private fun CheckBox.updateCheckBox(state: SelectableItem.CheckableItem.CheckState) =
        when (state) {
            // The minus drawable is used for a partial selection whether or not the colour
            // customization is on.
            SelectableItem.CheckableItem.CheckState.MINUS_CHECKED ->
                setButtonDrawable(
                    R.drawable.selector_checkbox_minus
                )
            else -> setButtonDrawable(
                if (AppVersionChecker.isSupported() && FeatureToggle.CUSTOMIZATION_COLORS.isEnabled) {
                    R.drawable.selector_checkbox_white
                } else {
                    R.drawable.selector_checkbox
                }
            )
        }
}
