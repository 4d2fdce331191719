/*
 * Renders language-level choices as list cards, styling each card by its selection state and
 * passing taps on unselected cards to the supplied callback. bind sets the text, radio icon,
 * background and tint from the item. createViewHolder inflates the row and attaches one click
 * listener per holder, which reads the holder's current item at tap time.
 */
package app.core

import androidx.core.content.ContextCompat
import android.view.LayoutInflater
import android.view.ViewGroup

import com.daldano.data.deprecated.LanguageLevel
import com.cleverapps.english.R

class LanguageLevelAdapter(
    @JvmField val onLevelClick: (LanguageLevel) -> Unit
) : BaseListAdapter<SelectionItem.LanguageLevelItem, SelectionItem, QuestionViewHolder>(0) {

    override fun bind(holder: QuestionViewHolder, item: SelectionItem.LanguageLevelItem) {
        with(holder.binding) {
            levelNameTextView.text = item.name
            levelDescriptionTextView.text = item.description
            // All three visuals switch on isSelected together: a selected item gets the filled
            // radio icon, the stroked background and the success tint.
            val iconSelected = if (item.isSelected) {
                R.drawable.ic_select_language_radio_selected
            } else {
                R.drawable.ic_select_language_radio_not_selected
            }
            val selectedBackground = if (item.isSelected) {
                R.drawable.rounded_corners_button_stroke_white_16_2
            } else {
                R.drawable.background_rectangle_corners_16_white
            }
            val colorStateList = if (item.isSelected) {
                ContextCompat.getColorStateList(root.context, R.color.me_stroke_success)
            } else {
                ContextCompat.getColorStateList(root.context, R.color.me_card_bg_2)
            }

            selectedImageView.setImageResource(iconSelected)
            root.setBackgroundResource(selectedBackground)
            root.backgroundTintList = colorStateList
        }
    }

    override fun createViewHolder(parent: ViewGroup): QuestionViewHolder =
        QuestionViewHolder(LevelSelectItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            .also { holder ->
                holder.binding.root.setOnClickListener {
                    // A tap on a card that is already selected, or that has no item bound yet,
                    // does nothing, so the callback fires only when the selection would change.
                    holder.item?.takeIf { !it.isSelected }?.let { item ->
                        onLevelClick(item.languageLevel)
                    }
                }
            }
}
