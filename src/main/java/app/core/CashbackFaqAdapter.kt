/*
 * Adapter for the cashback FAQ list that registers delegates for the header, entries and footer,
 * and gives each item subtype its own view type number.
 */
package app.core

class CashbackFaqAdapter(
    onCashbackFaqAdapterEvent: (CashbackFaqAdapterEvent) -> Unit,
) : BaseAdapter<CashbackFaqItem>() {

    override val diffCallback: ItemList<CashbackFaqItem> = CashbackFaqDiffCallback()

    init {
        // Only the entry and footer delegates get the event callback, so the header cannot send
        // events.
        addDelegate(CashbackFaqHeaderDelegate())
        addDelegate(CashbackFaqEntryDelegate(onCashbackFaqAdapterEvent))
        addDelegate(CashbackFaqFooterDelegate(onCashbackFaqAdapterEvent))
    }

    override fun getItemViewType(position: Int): Int {
        // This when has no else branch, so it must cover every item subtype; a new subtype needs
        // its own branch here.
        return when (getItem(position)) {
            is CashbackFaqItem.Header -> 0
            is CashbackFaqItem.Entry -> 1
            CashbackFaqItem.Footer -> 2
        }
    }

    companion object
}
