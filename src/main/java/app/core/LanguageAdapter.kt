/*
 * Shows the language-choice rows through a ListAdapter: setItems submits a new list and DIFF
 * matches rows by locale. Each holder keeps the item it last bound, so its one click listener
 * reports that row's locale.
 */
package app.core

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.cleverapps.english.R
import com.daldano.databinding.ItemLanguageBinding

/**
 * The list of the language-choice screen: each row shows a language with a radio icon; a tap on
 * a row hands its locale to [onLanguageSelected].
 */
class LanguageAdapter(
    private val onLanguageSelected: (String) -> Unit
) : ListAdapter<LanguageListItem, LanguageAdapter.LanguageViewHolder>(DIFF) {

    /**
     * submitList diffs the new list against the current one with DIFF before the rows change.
     */
    fun setItems(items: List<LanguageListItem>) = submitList(items)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LanguageViewHolder {
        val binding = ItemLanguageBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return LanguageViewHolder(binding).also { holder ->
            binding.root.setOnClickListener {
                // The listener is set once, when the holder is made, so it reads whichever item is
                // bound at tap time; before the first bind that is null and the tap does nothing.
                val item = holder.item ?: return@setOnClickListener
                onLanguageSelected(item.locale)
            }
        }
    }

    override fun onBindViewHolder(holder: LanguageViewHolder, position: Int) {
        when (val item = getItem(position)) {
            is LanguageListItem.LanguageItem -> holder.bind(item)
        }
    }

    class LanguageViewHolder(val binding: ItemLanguageBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Set only by bind and read by the click listener made in onCreateViewHolder.
         */
        var item: LanguageListItem.LanguageItem? = null
            private set

        fun bind(item: LanguageListItem.LanguageItem) {
            this.item = item
            binding.languageTextView.text = item.language
            binding.radioImageView.setImageResource(
                if (item.isSelected) R.drawable.ic_select_language_radio_selected
                else R.drawable.ic_select_language_radio_not_selected
            )
        }
    }

    private companion object {
        val DIFF = object : DiffUtil.ItemCallback<LanguageListItem>() {
            // Rows match by locale alone, so when only isSelected flips, the same row is rebound
            // in place; areContentsTheSame uses data class equality to spot that change.
            override fun areItemsTheSame(oldItem: LanguageListItem, newItem: LanguageListItem): Boolean =
                oldItem is LanguageListItem.LanguageItem && newItem is LanguageListItem.LanguageItem &&
                    oldItem.locale == newItem.locale

            override fun areContentsTheSame(oldItem: LanguageListItem, newItem: LanguageListItem): Boolean =
                oldItem == newItem
        }
    }
}
