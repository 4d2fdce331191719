package app.core

import com.daldano.databinding.SubscriptionItemBinding

/** The access status row of the trainings list. */
class TrainingItemViewHolder2(binding: SubscriptionItemBinding) :
    ViewBindingHolder<ItemsModel.AccessStatus, SubscriptionItemBinding>(binding)
