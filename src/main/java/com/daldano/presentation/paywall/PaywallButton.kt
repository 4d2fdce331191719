/*
 * Renders one subscription offer as a card and switches it between selected and unselected looks.
 * setSubscription must run before getOfferId, because the offer is kept in a lateinit field.
 * updateSelection restyles and scales the card, either directly or through a short animation that
 * replaces any running one.
 */
package com.daldano.presentation.paywall

import android.animation.Animator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.content.ContextCompat
import app.core.AnimatorFactory
import app.core.ScalePulseAnimator
import com.daldano.databinding.ViewPaywallButtonBinding
import com.cleverapps.english.R

class PaywallButton(
    context: Context,
    attributeSet: AttributeSet
) : ConstraintLayout(context, attributeSet) {

    /**
     * Inflated with attachToParent true, so the layout's views are added to this ConstraintLayout.
     */
    private val binding: ViewPaywallButtonBinding =
        ViewPaywallButtonBinding.inflate(
            LayoutInflater.from(context),
            this,
            true
        )

    private lateinit var subscriptionItem: SubscriptionItem
    private var selected = false
    /**
     * Kept so that a new scale animation can end the previous one first.
     */
    private var animator: Animator? = null

    data class SubscriptionItem(
        val offerId: Int,
        val name: String,
        val oldPrice: String?,
        val newPrice: String,
        val isPopular: Boolean,
        val discount: Int
    )

    private fun animateScale(to: Float) {
        /**
         * end() jumps a running animation to its final scale. The new one then starts from the
         * current scaleX and runs once for 200 ms.
         */
        animator?.end()
        animator = AnimatorFactory.createAnimator(
            animation = ScalePulseAnimator(ScalePulseAnimator.ScaleConfig(scaleX, to, repeatCount = 0)),
            view = this,
            animationDuration = 200
        )
        animator?.start()
    }

    fun updateSelection(isSelected: Boolean, withAnim: Boolean) {
        with(binding) {
            selected = isSelected
            val scaleValue: Float
            // Selected cards are full size with the selected background and no tint. Unselected
            // cards shrink to 0.95 and get the me_card_bg_2 tint.
            if (isSelected) {
                card.background =
                    ContextCompat.getDrawable(context, R.drawable.background_subscription_button_selected)
                scaleValue = 1f
                card.backgroundTintList = null
            } else {
                card.background =
                    ContextCompat.getDrawable(context, R.drawable.background_rectangle_corners_16_white)
                scaleValue = 0.95f
                card.backgroundTintList = ContextCompat.getColorStateList(context, R.color.me_card_bg_2)
            }

            // isInvisible keeps the selected image's space, so the card layout does not shift when
            // the selection changes.
            selectedImageView.isInvisible = !isSelected

            if (withAnim) {
                animateScale(scaleValue)
            } else {
                scaleX = scaleValue
                scaleY = scaleValue
            }
        }
    }

    fun getOfferId(): Int {
        return subscriptionItem.offerId
    }

    fun setSubscription(subscriptionItem: SubscriptionItem) = with(binding) {
        this@PaywallButton.subscriptionItem = subscriptionItem

        salePriceTextView.text = subscriptionItem.oldPrice
        priceTextView.text = subscriptionItem.newPrice
        oldPriceTextView.text = subscriptionItem.name
        // oldPrice goes into salePriceTextView and name into oldPriceTextView. The sale price view
        // is gone when oldPrice is null or empty, while the popular label only turns invisible.
        salePriceTextView.isGone = subscriptionItem.oldPrice.isNullOrEmpty()
        popularTextView.isInvisible = !subscriptionItem.isPopular
        discountTextView.text = resources.getString(R.string.x_minus_percent, subscriptionItem.discount)
    }

    companion object
}
