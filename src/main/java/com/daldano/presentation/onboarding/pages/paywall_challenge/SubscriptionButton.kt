/*
 * A ConstraintLayout that inflates its own layout and shows one subscription offer.
 * setSubscription fills in the title, prices and popular label, and re-anchors the content when
 * the offer is popular. updateSelection restyles the colors, background and scale to mark the
 * chosen button. setSubscription must run before offerId is read, because the item is lateinit.
 * Scale changes are either applied at once or animated through animateScale, which ends any
 * running animation before starting the next.
 */
package com.daldano.presentation.onboarding.pages.paywall_challenge

import android.animation.Animator
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.core.content.ContextCompat
import app.core.ScalePulseAnimator
import com.daldano.databinding.SubscriptionButtonBinding
import com.cleverapps.english.R

class SubscriptionButton(
    context: Context,
    attributeSet: AttributeSet
) : ConstraintLayout(context, attributeSet) {

    /**
     * Inflating with attachToParent set to true adds the layout's views directly as children of
     * this button.
     */
    private val binding = SubscriptionButtonBinding.inflate(LayoutInflater.from(context), this, true)
    private var scaleAnimator: Animator? = null
    private lateinit var subscriptionItem: SubscriptionItem
    private var selected = false

    /**
     * Only a popular offer changes the params. Its content is anchored below popularTextView, its
     * top margin is copied from the button's own margin (0 if none), and its bottom margin becomes
     * defaultMarginOneHalf. The per-month price is aligned to the title's baseline. Otherwise the
     * unchanged params are simply reassigned.
     */
    private fun setMargins(isPopular: Boolean) {
        val contentParams = binding.contentView.layoutParams as ConstraintLayout.LayoutParams
        val priceForMonthParams = binding.priceForMonthTextView.layoutParams as ConstraintLayout.LayoutParams
        if (isPopular) {
            with(contentParams) {
                val marginStart = contentParams.marginStart
                // The top margin is taken from the button's own layout params
                val topMargin = (layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0
                val marginEnd = contentParams.marginEnd
                val bottomMargin = resources.getDimensionPixelOffset(R.dimen.defaultMarginOneHalf)

                setMarginStart(marginStart)
                contentParams.topMargin = topMargin
                setMarginEnd(marginEnd)
                contentParams.bottomMargin = bottomMargin

                topToBottom = binding.popularTextView.id
                // Unsetting topToTop leaves topToBottom as the content's only top constraint.
                topToTop = ConstraintLayout.LayoutParams.UNSET
            }
            with(priceForMonthParams) {
                baselineToBaseline = binding.titleTextView.id
            }
        }

        // Assigning the params back is what makes the mutated constraints and margins take effect
        // in layout.
        binding.priceForMonthTextView.layoutParams = priceForMonthParams
        binding.contentView.layoutParams = contentParams
    }

    fun setSubscription(subscriptionItem: SubscriptionItem) {
        with(binding) {
            this@SubscriptionButton.subscriptionItem = subscriptionItem
            salePriceTextView.text = subscriptionItem.oldPrice
            priceTextView.text = subscriptionItem.newPrice
            titleTextView.text = subscriptionItem.name
            priceForMonthTextView.text = subscriptionItem.priceForMonth

            priceForMonthTextView.isVisible = priceForMonthTextView.lineCount == 1
            salePriceTextView.isVisible = !subscriptionItem.oldPrice.isNullOrEmpty()
            // isInvisible, unlike isVisible, keeps the label's space reserved on offers that are
            // not popular.
            popularTextView.isInvisible = !subscriptionItem.isPopular

            setMargins(subscriptionItem.isPopular)
        }
    }

    val offerId: Int
        get() = subscriptionItem.offerId

    fun isPriceForMonthVisible(): Boolean = binding.priceForMonthTextView.isVisible

    /**
     * When selected, the text is primary-colored, the background uses the selected drawable with
     * no tint, and scale is 1. When unselected, the text uses the secondary color, the background
     * is a white rounded drawable tinted with the card color, and scale is 0.95. The title stays
     * primary in both states.
     */
    fun updateSelection(isSelected: Boolean, withAnim: Boolean) {
        selected = isSelected
        binding.run {
            val primaryColor = ContextCompat.getColor(getContext(), R.color.me_text_primary)

            val textColor: Int
            val background: Drawable?
            val backgroundTint: ColorStateList?
            val scale: Float

            if (isSelected) {
                textColor = primaryColor
                background = ContextCompat.getDrawable(getContext(), R.drawable.background_subscription_button_selected)
                backgroundTint = null
                scale = 1f
            } else {
                textColor = ContextCompat.getColor(getContext(), R.color.me_text_secondary_50)
                background = ContextCompat.getDrawable(getContext(), R.drawable.background_rectangle_corners_16_white)
                backgroundTint = ContextCompat.getColorStateList(getContext(), R.color.me_card_bg_2)
                scale = 0.95f
            }

            buttonBackground.background = background
            // Setting the tint to null when selected clears any tint left over from an earlier
            // unselected state.
            buttonBackground.backgroundTintList = backgroundTint
            selectedImageView.isInvisible = !isSelected

            titleTextView.setTextColor(primaryColor)
            priceTextView.setTextColor(textColor)
            priceForMonthTextView.setTextColor(textColor)

            if (withAnim) {
                animateScale(scale)
            } else {
                this@SubscriptionButton.scaleX = scale
                this@SubscriptionButton.scaleY = scale
            }
        }
    }

    fun hidePriceForMonth() {
        binding.priceForMonthTextView.visibility = View.GONE
    }

    /**
     * Ending the previous animator before reading scaleX means the new run starts from where the
     * last one stopped. For example, it then goes to 0.95 over 200 ms, playing once because
     * repeatCount is 0.
     */
    fun animateScale(toScale: Float) {
        scaleAnimator?.end()
        val animation = ScalePulseAnimator(ScalePulseAnimator.ScaleConfig(scaleX, toScale, repeatCount = 0))
        scaleAnimator = animation.createAnimator(this, duration = 200L)
        scaleAnimator?.start()
    }

    /**
     * A null or empty oldPrice hides salePriceTextView in setSubscription.
     */
    data class SubscriptionItem(
        val offerId: Int,
        val name: String,
        val oldPrice: String?,
        val newPrice: String,
        val priceForMonth: String,
        val isPopular: Boolean
    )

    companion object
}
