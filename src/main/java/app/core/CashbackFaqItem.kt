/*
 * Builds and shows the cashback FAQ list. CashbackFaqItemsProvider turns resources into rows, and
 * CashbackFaqDiffCallback matches old rows to new ones. One delegate per row kind creates a padded
 * TextView and fills it. Taps become CashbackFaqAdapterEvent values passed to the onEvent callback
 * given to the entry and footer delegates.
 */
package app.core

import android.content.res.Resources
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cleverapps.english.R
import com.daldano.presentation.reward.faq.FaqQuestion

/** A row of the cashback FAQ: its title, one question, or the write-to-us footer. */
sealed class CashbackFaqItem {
    data class Header(val title: String) : CashbackFaqItem()
    data class Entry(val question: FaqQuestion, val text: String) : CashbackFaqItem()
    object Footer : CashbackFaqItem()
}

/** What a tap on the FAQ list asks for. */
sealed class CashbackFaqAdapterEvent {
    data class QuestionClicked(val question: FaqQuestion) : CashbackFaqAdapterEvent()
    object WriteToSupportClicked : CashbackFaqAdapterEvent()
}

class CashbackFaqDiffCallback : ItemList<CashbackFaqItem>() {
    /**
     * Two entries for the same question count as the same row even if their text changed, so a new
     * text is a content change rather than a removal and insertion; headers match only on equal
     * titles.
     */
    override fun areItemsTheSame(oldItem: CashbackFaqItem, newItem: CashbackFaqItem) =
        oldItem == newItem || oldItem is CashbackFaqItem.Entry && newItem is CashbackFaqItem.Entry && oldItem.question == newItem.question
    override fun areContentsTheSame(oldItem: CashbackFaqItem, newItem: CashbackFaqItem) = oldItem == newItem
}

/** The FAQ rows: the title, every [FaqQuestion] in order, then the footer. */
object CashbackFaqItemsProvider {
    /**
     * The entries follow FaqQuestion's declaration order, each with its question text from
     * resources.
     */
    fun getItems(resources: Resources): List<CashbackFaqItem> =
        listOf(CashbackFaqItem.Header(resources.getString(R.string.cashback_faq_title))) +
            FaqQuestion.values().map { CashbackFaqItem.Entry(it, resources.getString(it.questionStringRes)) } +
            CashbackFaqItem.Footer
}

class FaqTextViewHolder(val textView: TextView) : RecyclerView.ViewHolder(textView)

private fun faqTextView(parent: ViewGroup, sizeSp: Float) = TextView(parent.context).apply {
    layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    /**
     * Converts 16 dp to pixels and truncates, e.g. density 2.75 gives 44 px.
     */
    val padding = (16 * resources.displayMetrics.density).toInt()
    setPadding(padding, padding, padding, padding)
    /**
     * Sets the size in sp, so it follows the user's font scale.
     */
    setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp)
}

class CashbackFaqHeaderDelegate : BaseListAdapter<CashbackFaqItem.Header, CashbackFaqItem, FaqTextViewHolder>(0) {
    override fun createViewHolder(parent: ViewGroup) = FaqTextViewHolder(faqTextView(parent, 24f))
    override fun bind(holder: FaqTextViewHolder, item: CashbackFaqItem.Header) { holder.textView.text = item.title }
}

class CashbackFaqEntryDelegate(
    private val onEvent: (CashbackFaqAdapterEvent) -> Unit
) : BaseListAdapter<CashbackFaqItem.Entry, CashbackFaqItem, FaqTextViewHolder>(1) {
    override fun createViewHolder(parent: ViewGroup) = FaqTextViewHolder(faqTextView(parent, 16f))
    override fun bind(holder: FaqTextViewHolder, item: CashbackFaqItem.Entry) {
        holder.textView.text = item.text
        // Set on every bind, because a recycled holder must report the question of the row it now
        // shows.
        holder.textView.setDebouncedClickListener { onEvent(CashbackFaqAdapterEvent.QuestionClicked(item.question)) }
    }
}

class CashbackFaqFooterDelegate(
    private val onEvent: (CashbackFaqAdapterEvent) -> Unit
) : BaseListAdapter<CashbackFaqItem.Footer, CashbackFaqItem, FaqTextViewHolder>(2) {
    /**
     * The footer carries no data, so its text and click listener are set once, when the holder is
     * created.
     */
    override fun createViewHolder(parent: ViewGroup) = FaqTextViewHolder(faqTextView(parent, 16f)).apply {
        textView.setText(R.string.write_to_support)
        textView.setDebouncedClickListener { onEvent(CashbackFaqAdapterEvent.WriteToSupportClicked) }
    }
}
