/*
 * Holder for a radio button settings row that exposes the binding's divider view and applies the
 * item's position to the top, center and bottom setters.
 */
package app.core

import com.daldano.databinding.RadioButtonItemBinding
import app.core.SettingsItem.RadioButtonItem
import android.view.View

class DividerViewHolder(
    binding: RadioButtonItemBinding,
) : BaseItemHolder<RadioButtonItem, RadioButtonItemBinding>(
    binding,
) {

    override val dividerView: View
        get() = binding.dividerView


    override fun bindPositions() {
        // All three setters get the same position, which is null when no item is bound.
        setTopPosition(item?.position)
        setCenterPosition(item?.position)
        setBottomPosition(item?.position)
    }

}
