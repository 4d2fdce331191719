/*
 * Binds topic rows. Each row shows a title, an icon and a progress-of-total count styled with
 * three colour spans, and sends an ItemClicked event with the row's id when tapped. Creating a
 * holder computes two margin sizes once. Each bind then applies those margins to the row's
 * background, choosing the side from the item's leftAligned flag.
 */
package app.core

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.updateLayoutParams
import com.cleverapps.english.R
import com.daldano.databinding.ItemTrainingTopicBinding

internal class TopicProgressAdapter(
    private val onEvent: (TrainingTasksAdapter.TrainingEvent) -> Unit,
    private val textDecorator: MarkupSpanner?
) : BaseListAdapter<ItemsModel.TopicItem, ItemsModel, TopicItemViewHolder>(2) {

    override fun bind(viewHolder: TopicItemViewHolder, item: ItemsModel.TopicItem) {
        with(viewHolder.binding) {
            topicNameTextView.text = item.title
            topicImageView.setImageDrawable(item.icon)
            // When textDecorator is null, the safe call sets the progress text to null, so the
            // field shows no count at all.
            topicProgressTextView.text =
                textDecorator?.applySpans(
                    topicProgressTextView.getStringWithParams(R.string.x_from_y_all_span, item.progress, item.total),
                    SpanStyles.ForegroundColor(color = R.color.me_text_secondary_50),
                    SpanStyles.ForegroundColor(color = R.color.me_text_secondary_50),
                    SpanStyles.ForegroundColor(color = R.color.me_text_primary)
                )

            // The listener is replaced on every bind because it captures this item's id.
            root.setDebouncedClickListener {
                onEvent(TrainingTasksAdapter.TrainingEvent.ItemClicked(id = item.id))
            }

            applyMargins(
                viewHolder = viewHolder,
                isRightAligned = !item.leftAligned,
            )
        }
    }

    private fun applyMargins(
        viewHolder: TopicItemViewHolder,
        isRightAligned: Boolean
    ) {
        with(viewHolder.binding) {
            topicBackgroundView.updateLayoutParams<ConstraintLayout.LayoutParams> {
                // When isRightAligned is true, the start gets the small margin and the end gets
                // the large one; otherwise the two swap.
                marginStart = if (isRightAligned) viewHolder.smallMargin else viewHolder.largeMargin
                marginEnd = if (isRightAligned) viewHolder.largeMargin else viewHolder.smallMargin
            }
        }
    }

    override fun createViewHolder(parent: ViewGroup): TopicItemViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        val binding = ItemTrainingTopicBinding.inflate(inflater, parent, false)
        return TopicItemViewHolder(binding).apply {
            // The small margin is half the one-and-a-half default dimension, with integer
            // division: 24px gives 12px and 25px also gives 12px. Both sizes are read once per
            // holder and reused on every bind.
            smallMargin =
                binding.root.resources.getDimensionPixelSize(R.dimen.defaultMarginOneHalf) / 2
            largeMargin = binding.root.resources.getDimensionPixelSize(R.dimen.defaultMarginDouble)
        }
    }
}
