/*
 * Renders the progress screen as a list with three kinds of rows. The adapter registers one
 * delegate for each ProgressItem subclass and maps each item to a view type number. Each delegate
 * is built with the number that getItemViewType returns for its item kind, so the two must stay
 * equal. The click callbacks passed to the adapter go to the delegates, which call them with the
 * tapped row's data.
 */
package app.core

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.daldano.databinding.ProgressWordsRowBinding
import com.daldano.presentation.progress.word_list.WordListType

/** A row of the progress screen. */
sealed class ProgressItem {
    /** The cashback balance; tapping it opens the cashback info. */
    data class Balance(val balance: Float) : ProgressItem()

    /** A word list with its size; tapping it opens the list. */
    data class WordsRow(val type: WordListType, val title: String, val count: Int, val circleColor: Int, val hasDivider: Boolean) : ProgressItem()

    /** A day count. */
    data class Stat(val title: String, val value: Int, val hasDivider: Boolean) : ProgressItem()
}

/** The progress screen's list: balance, the three word lists and the day counts. */
class ProgressAdapter(
    onBalanceClick: () -> Unit,
    onWordListClick: (WordListType) -> Unit,
) : BaseAdapter<ProgressItem>() {

    init {
        addDelegate(BalanceRowDelegate(onBalanceClick))
        addDelegate(WordsRowDelegate(onWordListClick))
        addDelegate(StatRowDelegate())
    }

    /**
     * The when covers every case of the sealed class, so a new ProgressItem subclass will not
     * compile here until it gets a number. The values 0, 1 and 2 must match the numbers passed to
     * the delegate constructors below.
     */
    override fun getItemViewType(position: Int): Int = when (getItem(position)) {
        is ProgressItem.Balance -> 0
        is ProgressItem.WordsRow -> 1
        is ProgressItem.Stat -> 2
    }

    /**
     * Holder for the balance row, which is a plain TextView built in code instead of being
     * inflated.
     */
    class TextHolder(val textView: TextView) : RecyclerView.ViewHolder(textView)

    /**
     * Used by both the word list rows and the stat rows, since both inflate the same layout.
     */
    class RowHolder(val binding: ProgressWordsRowBinding) : RecyclerView.ViewHolder(binding.root)

    private class BalanceRowDelegate(private val onClick: () -> Unit) :
        BaseListAdapter<ProgressItem.Balance, ProgressItem, TextHolder>(0) {
        override fun createViewHolder(parent: ViewGroup) = TextHolder(TextView(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // Converts 16 dp to pixels. At a density of 2.0 this gives 32 px of padding on every
            // side.
            val padding = (16 * resources.displayMetrics.density).toInt()
            setPadding(padding, padding, padding, padding)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 24f)
        })

        override fun bind(holder: TextHolder, item: ProgressItem.Balance) {
            holder.textView.text = TextFormatter.formatBalance(item.balance)
            holder.textView.setDebouncedClickListener { onClick() }
        }
    }

    private class WordsRowDelegate(private val onClick: (WordListType) -> Unit) :
        BaseListAdapter<ProgressItem.WordsRow, ProgressItem, RowHolder>(1) {
        override fun createViewHolder(parent: ViewGroup) =
            RowHolder(ProgressWordsRowBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun bind(holder: RowHolder, item: ProgressItem.WordsRow) = with(holder.binding) {
            icon.isVisible = true
            // circleColor is a colour resource id, so it is resolved through the row's context
            // before it tints the icon.
            icon.setColorFilter(ContextCompat.getColor(root.context, item.circleColor))
            title.text = item.title
            value.text = item.count.toString()
            // Invisible rather than gone, so the divider's space stays reserved whether or not it
            // shows.
            divider.isInvisible = !item.hasDivider
            root.setDebouncedClickListener { onClick(item.type) }
        }
    }

    /**
     * Reuses the word row layout with the icon hidden and no click listener, so tapping a stat row
     * does nothing.
     */
    private class StatRowDelegate : BaseListAdapter<ProgressItem.Stat, ProgressItem, RowHolder>(2) {
        override fun createViewHolder(parent: ViewGroup) =
            RowHolder(ProgressWordsRowBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun bind(holder: RowHolder, item: ProgressItem.Stat) = with(holder.binding) {
            icon.isVisible = false
            title.text = item.title
            value.text = item.value.toString()
            divider.isInvisible = !item.hasDivider
        }
    }
}
