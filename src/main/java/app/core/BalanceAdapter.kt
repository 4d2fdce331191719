/*
 * Binds LabelItems.Item rows into balance views, showing a day label, a formatted amount, a badge
 * and a status icon taken from the item's withdrawal. The click callback is attached when a holder
 * is created, and bind only updates the contents. FLAVOR is passed to the base adapter unchanged.
 */
package app.core

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import com.cleverapps.english.R

class BalanceAdapter(
    private val onBalanceClick: () -> Unit,
) : BaseListAdapter<LabelItems.Item, LabelItems, BalanceHolder>(FLAVOR) {

    override fun bind(holder: BalanceHolder, item: LabelItems.Item) {
        with(holder.binding) {
            daysTextView.text = daysTextView.resources.getString(R.string.x_day, item.getDay())
            // When there is no withdrawal, the amount shown is the formatted value of 0f.
            balanceTextView.text = TextFormatter.formatBalance(item.getWithdrawal()?.getAmount() ?: 0f)
            // The badge shows only when hasBadge is exactly true, so a null withdrawal or a null
            // flag hides it.
            badgeImageView.isVisible = item.getWithdrawal()?.getHasBadge() == true
            // status codes: 0-2 waiting, 4-5 error, 3 success
            val statusIcon = when (item.getWithdrawal()?.getStatus()) {
                0, 1, 2 -> R.drawable.ic_withdrawal_status_waiting
                4, 5 -> R.drawable.ic_withdrawal_status_error
                3 -> R.drawable.ic_withdrawal_status_success

                else -> 0
            }
            // The start drawable is always the cashback icon, and the status icon goes at the end.
            balanceTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(
                R.drawable.ic_cashback_balance,
                0,
                statusIcon,
                0
            )
        }
    }

    override fun createViewHolder(parent: ViewGroup): BalanceHolder {
        val binding = BalanceBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        val holder = BalanceHolder(binding)
        // The listener is set once per holder here rather than in bind, so rebinding a recycled
        // holder adds no further listeners.
        holder.binding.balanceTextView.setDebouncedClickListener { onBalanceClick() }
        return holder
    }

    companion object {
        private const val FLAVOR = 4
    }
}
