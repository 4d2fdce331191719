/*
 * Binds spannable feedback items into rows that show hint text and an optional skip icon, and
 * reports skip taps through the constructor callback. Each created row gets, after its parent is
 * laid out, a touch delegate on the icon's parent that widens the icon's hit area. A layout
 * listener recomputes that area, so it keeps tracking the icon as rows are rebound.
 */
package app.core

import android.view.LayoutInflater
import android.view.TouchDelegate
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import com.cleverapps.english.R
import com.daldano.databinding.ItemFeedbackBinding

class SkipButtonAdapter(private val onSkipClick: () -> Unit) : BaseListAdapter<EditorState.SpannableUpdate, EditorState, MistakeViewHolder>(0) {

    override fun createViewHolder(parent: ViewGroup): MistakeViewHolder {
        val binding = ItemFeedbackBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    
        val btn = binding.skipImageView.parent as View
        // Posted so the icon has been laid out first; before that its hit rect would be empty.
        btn.post {
            addSkipTouchArea(binding, btn, this)
        }
    
        return MistakeViewHolder(binding)
    }
    
    
    
    
    override fun bind(holder: MistakeViewHolder, item: EditorState.SpannableUpdate) = with(holder.binding) {
        hintView.text = item.spannedText
        skipImageView.isVisible = item.isVisible
    }
    
    // Enlarges the tappable area of the skip icon by the default margin on every side
    private fun addSkipTouchArea(
        binding: ItemFeedbackBinding,
        btn: View,
        adapter: SkipButtonAdapter
    ) {
        val padding = btn.resources.getDimensionPixelOffset(R.dimen.defaultMarginOne)

        fun updateTouchArea() {
            val targetRect = android.graphics.Rect()
            // The hit rect is in the parent's coordinates, which is what a TouchDelegate set on
            // btn expects.
            binding.skipImageView.getHitRect(targetRect)

            // E.g. a 24×24 icon at (10,10) with padding 8 becomes (2,2)-(42,42).
            targetRect.top -= padding
            targetRect.bottom += padding
            targetRect.left -= padding
            targetRect.right += padding

            // A hidden icon gets no delegate, so the enlarged area stops forwarding taps.
            btn.touchDelegate = if (binding.skipImageView.isVisible) TouchDelegate(targetRect, binding.skipImageView) else null
        }
        updateTouchArea()

        // Bounds and visibility change on rebind, so the area follows every layout pass.
        btn.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ -> updateTouchArea() }
    
        binding.skipImageView.setDebouncedClickListener {
            adapter.onSkipClick()
        }
    }
}
