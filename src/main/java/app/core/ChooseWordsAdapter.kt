/*
 * Binds WordState items to word cards, sending every button press to onEvent as a
 * ChooseWordsEvent, and reports the collapsed and expanded card heights through onHeightMeasured.
 * bind resets reused views, fills text, rewires listeners, refreshes button and title state,
 * restarts the pulse animator that createViewHolder attaches to the choose button, and lays out
 * the buttons with the two cached heights. Only the first attached holder is measured. Until its
 * pre-draw runs, cardHeight holds -1 and measuredHeight holds -1 or 0, and bind passes these
 * values to updateButtonsLayout.
 */
package app.core

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.view.doOnPreDraw
import androidx.core.view.isVisible

import app.core.WordCardContract.WordState
import com.cleverapps.english.R
import com.daldano.databinding.WordCardBinding

class ChooseWordsAdapter(
    private val onEvent: (ChooseWordsEvent) -> Unit,
    private val onHeightMeasured: (cardHeight: Int, buttonsHeight: Int) -> Unit
) : BaseListAdapter<WordState, WordCardContract, WordCardViewHolder>(0) {
    /**
     * -1 until measured, then the card height with info and buttons hidden.
     */
    private var cardHeight = -1
    /**
     * -1 before the first attach, 0 while the measurement is pending, then the height with info
     * and buttons shown.
     */
    private var measuredHeight = -1

    override fun bind(holder: WordCardViewHolder, item: WordState) {
        with(holder.binding) {
            // Holders are reused, so the scroll position left by an earlier item is reset.
            scrollView.scrollTo(0, 0)

            wordTextView.text = item.word
            translationTextView.text = item.translation
            wordTransliterationTextView.text = TextFormatter.wrapBrackets(item.transliteration)
            // A null transliteration hides the line rather than showing empty brackets.
            wordTransliterationTextView.isVisible = item.transliteration != null

            wordInfoTextView.text = item.info
            soundImageView.setDebouncedClickListener { onEvent(ChooseWordsEvent.Played(item.wordId, SpeechRateHolder.SpeechSpeed.NORMAL)) }
            soundSlowImageView.setDebouncedClickListener { onEvent(ChooseWordsEvent.Played(item.wordId, SpeechRateHolder.SpeechSpeed.SLOW)) }
            alreadyKnowButton.setDebouncedClickListener {
                holder.stopAnimation()
                // The event carries the negated value of the bound item, not of the view.
                onEvent(ChooseWordsEvent.KnownChanged(item.wordId, !item.isKnown))
            }
            expandImageView.setDebouncedClickListener { onEvent(ChooseWordsEvent.Expand(!item.isExpanded)) }
            chooseWordButton.setDebouncedClickListener {
                holder.refreshSelectedState()
                onEvent(ChooseWordsEvent.Selected(item.wordId, !item.isSelected))
            }
            errorTextView.setDebouncedClickListener { onEvent(ChooseWordsEvent.ReportedError(item.wordId)) }
            deleteTextView.setDebouncedClickListener { onEvent(ChooseWordsEvent.ReportChosen(item.wordId)) }

            holder.updateActionButtons(item.isKnown, item.isSelected)
            holder.updateWordTitle(item.isKnown, item.isSelected)
            holder.startAnimation()
            // Passes the cached heights, which are still -1 or 0 for items bound before the
            // measurement completes.
            holder.updateButtonsLayout(item.isExpanded, cardHeight, measuredHeight)
            expandImageView.setImageResource(
                if (item.isExpanded) R.drawable.ic_choose_words_collapse
                else R.drawable.ic_choose_words_expand
            )
        }
    }

    override fun createViewHolder(parent: ViewGroup): WordCardViewHolder {
        val viewHolder = WordCardViewHolder(WordCardBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        viewHolder.animator = (
            ViewAnimation.createAnimator(
                animator = ScalePulseAnimator(),
                target = viewHolder.binding.chooseWordButton,
                minTimeBetween = 800L
            )
        )
        viewHolder.binding.soundImageView.mirrorIfRtl()
        viewHolder.binding.soundSlowImageView.mirrorIfRtl()
        return viewHolder
    }

    // Measured once: the card height with info and buttons hidden, then the height with them shown.
    override fun onViewAttachedToWindow(holder: WordCardViewHolder) {
        // Setting 0 before layout finishes stops later attaches from starting a second
        // measurement.
        if (measuredHeight >= 0) return
        measuredHeight = 0

        // Hiding the optional parts first makes the next height read the collapsed height.
        holder.binding.buttonsLayout.isVisible = false
        holder.binding.wordInfoTextView.isVisible = false
        // A card already laid out with no pending layout can be read now; otherwise the read waits
        // for the next layout pass.
        if (holder.binding.cardView.isAttachedToWindow && !holder.binding.cardView.isLayoutRequested) {
            cardHeight = holder.binding.cardView.height
            holder.binding.wordInfoTextView.isVisible = true
            holder.binding.buttonsLayout.isVisible = true
            // By the next pre-draw the card has been laid out with both parts shown. Its height is
            // stored, visibility is set back to the bound item's state, and both heights are
            // reported.
            holder.binding.cardView.doOnPreDraw {
                measuredHeight = it.height
                (holder.item as WordState?)?.let { item ->
                    holder.binding.wordInfoTextView.isVisible =
                        item.isExpanded && item.info != null
                    // Buttons follow isExpanded alone, while the info text also needs non-null
                    // info.
                    holder.binding.buttonsLayout.isVisible =
                        item.isExpanded
                }
                onHeightMeasured(cardHeight, measuredHeight)
            }
        } else {
            holder.binding.cardView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    // Removed at once, so only the first layout after attach is measured.
                    v.removeOnLayoutChangeListener(this)
                    cardHeight = v.height
                    holder.binding.wordInfoTextView.isVisible = true
                    holder.binding.buttonsLayout.isVisible = true
                    holder.binding.cardView.doOnPreDraw {
                        measuredHeight = v.height
                        (holder.item as WordState?)?.let { item ->
                            holder.binding.wordInfoTextView.isVisible =
                                item.isExpanded && item.info != null
                            holder.binding.buttonsLayout.isVisible = item.isExpanded
                        }
                        onHeightMeasured(cardHeight, measuredHeight)
                    }
                }
            })
        }
    }

}
