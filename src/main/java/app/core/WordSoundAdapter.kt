/*
 * Shows each sound entry as a row with its word, translation, bracketed transcription and a sound
 * animation, and passes taps on to the two callbacks with the entry's word id. Listeners are
 * attached once per holder and read the holder's current item when clicked, so reused rows report
 * their new word.
 */
package app.core

import com.daldano.databinding.ItemSoundBinding

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.cleverapps.english.R

class WordSoundAdapter(
    private val soundWord: (id: Long) -> Unit,
    private val onWordClick: (id: Long) -> Unit
) : BaseListAdapter<SoundItem.SoundEntry, SoundItem, ItemViewHolder2>(0) {
    override fun bind(holder: ItemViewHolder2, item: SoundItem.SoundEntry) {
        val binding = holder.binding
        binding.tvWord.text = item.text
        binding.tvTranslate.text = item.translation
        binding.transliterationTextView.text = TextFormatter.wrapBrackets(item.transcription)
        with(binding.tvTranslate) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.itemView.resources.getDimension(R.dimen.textSubtitle))
        }
        // The last row has no divider below it.
        binding.dividerView.isGone = item.isLast
        // The transcription view is hidden when the entry has no transcription.
        binding.transliterationTextView.isVisible = item.transcription != null

        if (item.isPlaying) {
            binding.soundImageView.playAnimation()
        } else {
            binding.soundImageView.cancelAnimation()
            // Rows are reused, so a stopped row is reset to the first animation frame instead of
            // keeping the frame where it paused.
            binding.soundImageView.frame = 0
        }
    }

    override fun createViewHolder(parent: ViewGroup): ItemViewHolder2 {
        val binding = ItemSoundBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ItemViewHolder2(binding).apply {
            with(binding) {
                soundImageView.mirrorIfRtl()
                soundImageView.setDebouncedClickListener {
                    // A tap before any item is bound does nothing.
                    item?.run { soundWord(wordId) }
                }
                root.setDebouncedClickListener {
                    item?.run { onWordClick(wordId) }
                }
            }
        }
    }
}
