/*
 * Binds selectable topic chips in a list, tints each chip by its selection state and reports taps
 * to the caller. The click listener is attached once, when a holder is created. It reads the
 * holder's current item at tap time, so a recycled holder still reports the topic it now shows.
 */
package app.core

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.cleverapps.english.R
import com.daldano.databinding.ChipBinding

class TopicChipAdapter(
    private val onTopicClick: (id: Long) -> Unit,
) : BaseListAdapter<SelectionItem2.Selectable, SelectionItem2, ChipViewHolder>(0) {

    override fun bind(holder: ChipViewHolder, item: SelectionItem2.Selectable) {
        val binding = holder.binding<ChipBinding>()
        binding.text.text = item.name
        // Selected chips use the active background and text colors; all others use the plain ones.
        if (item.isSelected()) {
            binding.rootLayout.backgroundTintList = ContextCompat.getColorStateList(
                binding.rootLayout.context,
                R.color.me_chips_bg_active
            )
            binding.text.setTextColor(
                binding.text.resources.getColor(R.color.me_chips_text_active)
            )
        } else {
            binding.rootLayout.backgroundTintList = ContextCompat.getColorStateList(
                binding.rootLayout.context,
                R.color.me_chips_bg
            )
            binding.text.setTextColor(binding.rootLayout.resources.getColor(R.color.me_chips_text))
        }
    }

    override fun createViewHolder(parent: ViewGroup): ChipViewHolder {
        val b = ChipBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        val holder = ChipViewHolder(b)
        holder.binding<ChipBinding>().rootLayout.setDebouncedClickListener {
            val item = holder.item<SelectionItem2.Selectable>()
            // A tap on a chip that is already selected, or on a holder with no item, is ignored,
            // so the callback fires only for a newly chosen topic.
            if (item?.isSelected() == false) {
                onTopicClick(item.id)
            }
        }
        return holder
    }
}
