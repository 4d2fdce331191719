/*
 * Lists roadmap items through a single delegate. Every row draws its own start and end line
 * segments from the item's line statuses, so consecutive rows together form the timeline.
 */
package app.core

import android.graphics.Color
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.daldano.databinding.ItemRoadmapBinding

/** The trial roadmap of the trial reminder page: one row per Roadmap.Item, joined by a timeline. */
class TrialReminderAdapter : BaseAdapter<Roadmap>() {

    override val diffCallback: ItemList<Roadmap> = ItemDiffCallback()

    init {
        addDelegate(ItemDelegate())
    }

    /**
     * Every position reports view type 0, so any Roadmap item is routed to ItemDelegate, which
     * binds Roadmap.Item.
     */
    override fun getItemViewType(position: Int): Int = 0

    class ItemHolder(val binding: ItemRoadmapBinding) : RecyclerView.ViewHolder(binding.root)

    private class ItemDelegate : BaseListAdapter<Roadmap.Item, Roadmap, ItemHolder>(0) {

        override fun createViewHolder(parent: ViewGroup) =
            ItemHolder(ItemRoadmapBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun bind(holder: ItemHolder, item: Roadmap.Item) = with(holder.binding) {
            nameTextView.text = item.name
            // nameColor is a color resource id, resolved against the row's context.
            nameTextView.setTextColor(ContextCompat.getColor(root.context, item.nameColor))
            nameTextView.setTypeface(null, if (item.isHighlightened) Typeface.BOLD else Typeface.NORMAL)
            descriptionTextView.text = item.description
            // A null description is hidden rather than left as an empty gap.
            descriptionTextView.isVisible = item.description != null
            iconImageView.setImageDrawable(item.icon)
            lineStartView.applyStatus(item.lineStart)
            lineEndView.applyStatus(item.lineEnd)
        }

        /** NONE leaves no line; a completed segment is solid, the rest faint. */
        private fun android.view.View.applyStatus(status: Roadmap.LineStatus) {
            // INVISIBLE, unlike GONE, keeps the segment's space, so icons and text stay aligned
            // across rows.
            visibility = if (status == Roadmap.LineStatus.NONE) android.view.View.INVISIBLE else android.view.View.VISIBLE
            // The color is set even when the segment is hidden, so a recycled row never keeps a
            // stale color.
            setBackgroundColor(if (status == Roadmap.LineStatus.COMPLETED) Color.DKGRAY else Color.LTGRAY)
        }
    }
}
