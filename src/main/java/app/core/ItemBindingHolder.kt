/*
 * Holds an ItemBalanceBinding for displaying BalanceItem entries in a list.
 */
package app.core

class ItemBindingHolder(
    binding: ItemBalanceBinding
) : ViewBindingHolder<BalanceItem, ItemBalanceBinding>(binding)
