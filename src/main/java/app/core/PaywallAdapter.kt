/*
 * Shows paywall pages in a RecyclerView-backed pager. submit swaps in the list and redraws every
 * page. Binding fills a slider page's title and text, and shows the icon and progress bar only for
 * a WithProgress page. Other PaywallItem kinds, such as Offer, count toward the page total but get
 * no binding.
 */
package app.core

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.daldano.databinding.ItemPaywallSliderBinding

/** Pages of the paywall pager; a progress page shows its icon and progress bar. */
class PaywallAdapter : RecyclerView.Adapter<PaywallAdapter.Holder>() {

    private var items: List<PaywallItem> = emptyList()

    /**
     * The whole list is replaced without diffing, so every visible page is rebound.
     */
    fun submit(newItems: List<PaywallItem>) {
        items = newItems
        notifyDataSetChanged()
    }

    fun getItem(position: Int): PaywallItem = items[position]

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(ItemPaywallSliderBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) = with(holder.binding) {
        val item = items[position] as? PaywallSliderItem ?: return@with
        titleTextView.text = item.title
        textTextView.text = item.text
        val progress = item as? PaywallSliderItem.WithProgress
        // Visibility is reset on every bind because holders are recycled: a Simple page bound into
        // a holder that last showed a WithProgress page must hide the icon and bar.
        iconImageView.isVisible = progress != null
        progressBar.isVisible = progress != null
        if (progress != null) {
            iconImageView.setImageResource(progress.iconId)
            // max is set before progress because ProgressBar clamps progress to the current max.
            // For example, with an old max of 5, setting progress 8 first would store 5.
            progressBar.max = progress.progressTotal
            progressBar.progress = progress.progressCurrent
        }
    }

    class Holder(val binding: ItemPaywallSliderBinding) : RecyclerView.ViewHolder(binding.root)
}
