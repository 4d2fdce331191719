/*
 * Shows the cashback info rows built by CashbackInfoMapper. Each row is a vertical LinearLayout
 * built in code, with a text line and a PayPal button below it. The button's clicks go to the
 * onPayPalClick callback. Binding styles the text by row kind and shows the button only for
 * answers that ask for it.
 */
package app.core

import android.graphics.Typeface
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cleverapps.english.R

/** Rows of the cashback info list; an answer with a PayPal button calls [onPayPalClick]. */
class CashbackInfoAdapter(private val onPayPalClick: () -> Unit) : RecyclerView.Adapter<CashbackInfoAdapter.Holder>() {

    private var items: List<QuestionnaireItem> = emptyList()

    fun setItems(newItems: List<QuestionnaireItem>) {
        items = newItems
        // Replaces the whole list and redraws every row, with no diffing.
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val row = LinearLayout(parent.context).apply {
            orientation = LinearLayout.VERTICAL
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // These paddings are raw pixels, not dp.
            setPadding(0, 16, 0, 16)
        }
        val text = TextView(parent.context).also(row::addView)
        val button = TextView(parent.context).apply {
            setText(R.string.cashback_create_paypal_account)
            setTypeface(typeface, Typeface.BOLD)
            setPadding(0, 16, 0, 0)
            setOnClickListener { onPayPalClick() }
        }.also(row::addView)
        return Holder(row, text, button)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        // Size and typeface are set on every bind, because a recycled holder may last have shown a
        // different kind of row: balance is 32 and bold, question 16 and bold, answer 16 and
        // normal.
        holder.text.textSize = if (item is QuestionnaireItem.Balance) 32f else 16f
        holder.text.setTypeface(null, if (item is QuestionnaireItem.Answer) Typeface.NORMAL else Typeface.BOLD)
        holder.text.text = when (item) {
            is QuestionnaireItem.Balance -> "$" + TextFormatter.formatBalance(item.balance)
            is QuestionnaireItem.Question -> item.question
            is QuestionnaireItem.Answer -> item.answer
        }
        // Reset on every bind, so a holder reused after a PayPal answer does not keep showing the
        // button.
        holder.button.visibility = if ((item as? QuestionnaireItem.Answer)?.isPayPalButton == true) android.view.View.VISIBLE else android.view.View.GONE
    }

    class Holder(view: LinearLayout, val text: TextView, val button: TextView) : RecyclerView.ViewHolder(view)
}
