package app.core

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import app.core.TrainingTasksAdapter.TrainingEvent
import com.daldano.databinding.ItemDiscountOfferBinding
import com.daldano.databinding.ItemDividerBinding
import com.daldano.databinding.ItemRatingBannerBinding
import com.daldano.presentation.trainings.rate.RateView

/** A row of the trainings list that binds nothing: its layout says it all. */
class PlainRowHolder<B : ViewBinding>(binding: B) : ViewBindingHolder<ItemsModel, B>(binding)

/** The line that closes the trainings list. */
class DividerDelegate : BaseListAdapter<ItemsModel.Divider, ItemsModel, PlainRowHolder<ItemDividerBinding>>(4) {
    override fun createViewHolder(parent: ViewGroup) =
        PlainRowHolder(ItemDividerBinding.inflate(LayoutInflater.from(parent.context), parent, false))
}

/** The discount banner; a tap sends Done (the sales screen). */
class DiscountOfferDelegate(
    private val onEvent: (TrainingEvent) -> Unit
) : BaseListAdapter<ItemsModel.DiscountOffer, ItemsModel, PlainRowHolder<ItemDiscountOfferBinding>>(7) {
    override fun createViewHolder(parent: ViewGroup) =
        PlainRowHolder(ItemDiscountOfferBinding.inflate(LayoutInflater.from(parent.context), parent, false)).apply {
            binding.root.setDebouncedClickListener { onEvent(TrainingEvent.Done) }
        }
}

/** The "rate us" banner: the chosen stars go out as OnRateAcceptedClick, "later" as Skip. */
class RatingBannerDelegate(
    private val onEvent: (TrainingEvent) -> Unit
) : BaseListAdapter<ItemsModel.RatingBanner, ItemsModel, PlainRowHolder<ItemRatingBannerBinding>>(8) {
    override fun createViewHolder(parent: ViewGroup) =
        PlainRowHolder(ItemRatingBannerBinding.inflate(LayoutInflater.from(parent.context), parent, false)).apply {
            binding.rateView.setRateListener(object : RateView.RateListener {
                override fun onLaterClicked() = onEvent(TrainingEvent.Skip)
                override fun onRatingSelected(rating: Int) = onEvent(TrainingEvent.OnRateAcceptedClick(rating))
            })
        }
}
