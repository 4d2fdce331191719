package app.core

import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.viewbinding.ViewBinding
import app.core.SettingsItem.PositionedItem.ItemPosition
import com.cleverapps.english.R

/**
 * A row of a group of settings rows: the group's first row keeps a gap above it, its last row a
 * gap below it, and every row but the last shows its [dividerView].
 */
abstract class BaseItemHolder<I, B : ViewBinding>(binding: B) : ViewBindingHolder<I, B>(binding) {

    abstract val dividerView: View

    /** Passes the bound item's position to the setters below. */
    abstract fun bindPositions()

    override fun bind(item: I) {
        super.bind(item)
        bindPositions()
    }

    fun setTopPosition(position: ItemPosition?) {
        (itemView.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin =
            if (position == ItemPosition.TOP || position == ItemPosition.SINGLE) groupGap() else 0
    }

    fun setCenterPosition(position: ItemPosition?) {
        dividerView.isVisible = position == ItemPosition.TOP || position == ItemPosition.MIDDLE
    }

    fun setBottomPosition(position: ItemPosition?) {
        (itemView.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin =
            if (position == ItemPosition.BOTTOM || position == ItemPosition.SINGLE) groupGap() else 0
    }

    private fun groupGap() = itemView.resources.getDimensionPixelSize(R.dimen.defaultMarginOne)
}
