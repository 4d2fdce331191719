package app.core

import com.daldano.databinding.ItemBinding
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.cleverapps.english.R

class ShopButtonDelegate(
    private val onClick: () -> Unit
) : BaseListAdapter<SettingsItem.SpacerItem, SettingsItem, BindingViewHolder>(ShopAdapter.ITEM_TYPE_SPACER) {
    override fun createViewHolder(parent: ViewGroup): BindingViewHolder {
        val binding = ItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        val viewHolder = BindingViewHolder(binding)
        // The listener is set once per holder here, and bind never replaces it.
        viewHolder.binding.backgroundImageView.setDebouncedClickListener {
            onClick()
        }

        viewHolder.binding.root.apply {
            // A copy of the background image's layout params gets the top margin and is applied to the root
            val marginLayoutParams = ConstraintLayout.LayoutParams(
                viewHolder.binding.backgroundImageView.layoutParams as ConstraintLayout.LayoutParams
            )
            // This top margin goes on the copied params object, and that copy then becomes
            // root's layoutParams.
            marginLayoutParams.topMargin =
                resources.getDimensionPixelSize(R.dimen.defaultMarginOne)
            layoutParams = marginLayoutParams
        }
        return viewHolder
    }

    /**
     * A SpacerItem has nothing to show, so binding does nothing.
     */
    override fun bind(holder: BindingViewHolder, item: SettingsItem.SpacerItem) {}
}
