/*
 * Declares a view holder for exercise items backed by a subscription item binding, adding no
 * behaviour of its own.
 */
package app.core

class ExerciseItemViewHolder(binding: SubscriptionItemBinding) :
    ViewBindingHolder<ItemsModel.ExerciseItem, SubscriptionItemBinding>(binding)
