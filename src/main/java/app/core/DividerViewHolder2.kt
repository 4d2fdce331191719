/*
 * Holds a SubtitleBinding for ButtonItem rows, supplying its divider view and hiding its subtitle.
 */
package app.core

import android.view.View

class DividerViewHolder2(
        binding: SubtitleBinding
) : BaseViewHolder<ListItem.ButtonItem, SubtitleBinding>(binding) {

    override fun getDividerView(): View {
        return binding.dividerView
    }

    override fun hideSubtitle() {
        // GONE also frees the subtitle's layout space.
        binding.subTitleTextView.visibility = View.GONE
    }
}
