/*
 * Shows settings radio rows with a title, an optional subtitle and a checked state, and passes the
 * row's radio type to the callback when the row is tapped.
 */
package app.core

import com.daldano.databinding.RadioButtonItemBinding
import app.core.SettingsItem.RadioButtonType
import app.core.SettingsItem.RadioButtonItem
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible

class RadioOptionAdapter(private val onRadioButtonSelected: (RadioButtonType) -> Unit) :
    BaseListAdapter<RadioButtonItem, SettingsItem, DividerViewHolder>(9) {

    override fun bind(
        holder: DividerViewHolder,
        item: RadioButtonItem
    ) {
        super.bind(holder, item)

        with(holder.binding as RadioButtonItemBinding) {
            title.text = item.title
            // A null subtitle hides the view, so a recycled row does not show the subtitle of its
            // previous item.
            subTitleTextView.isVisible = item.subTitle != null
            subTitleTextView.text = item.subTitle
            radioButton.isChecked = item.isChecked
        }
    }

    override fun createViewHolder(parent: ViewGroup): DividerViewHolder {
        val binding = RadioButtonItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        val viewHolder = DividerViewHolder(binding)

        binding.root.setDebouncedClickListener {
            val item = viewHolder.item as RadioButtonItem?
            item?.radioButtonType?.let { onRadioButtonSelected.invoke(it) }
        }

        // The radio button takes no clicks itself, so taps reach the row listener, and its checked
        // state comes from the item when the row is bound.
        binding.radioButton.isClickable = false

        return viewHolder
    }
}
