/*
 * Renders TrialInfoPage items as pages inflated from ItemTrialInfoPageBinding. Each bind sets the
 * image, title and text, so a recycled page keeps nothing from its previous item.
 */
package app.core

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.daldano.databinding.ItemTrialInfoPageBinding

/** A trial info step page: image, bold title and text. */
class TrialInfoPageDelegate : BaseListAdapter<TrialInfoPage, Any, TrialInfoPageDelegate.Holder>(0) {

    class Holder(val binding: ItemTrialInfoPageBinding) : RecyclerView.ViewHolder(binding.root)

    override fun createViewHolder(parent: ViewGroup) =
        Holder(ItemTrialInfoPageBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun bind(holder: Holder, item: TrialInfoPage) {
        holder.binding.imageView.setImageResource(item.imageRes)
        /**
         * The title is a CharSequence, so the bold spans added by TrialInfoPageMapper survive
         * here.
         */
        holder.binding.titleTextView.text = item.title
        holder.binding.textTextView.text = item.text
    }
}
