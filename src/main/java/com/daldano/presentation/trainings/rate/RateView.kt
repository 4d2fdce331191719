/*
 * Provides a five-star rating widget. Clicking a star stores its position, tints that star and
 * every star before it, and enables the accept and later buttons. Accept reports the stored rating
 * to the current RateListener, and later reports a skip. When no listener is set, both clicks are
 * ignored.
 */
package com.daldano.presentation.trainings.rate

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.core.setDebouncedClickListener
import app.core.setEnabledWithAlpha
import com.daldano.databinding.RateViewBinding
import com.cleverapps.english.R

class RateView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet,
) : ConstraintLayout(context, attributeSet) {

    private val binding = RateViewBinding.inflate(
        LayoutInflater.from(context),
        this,
        true
    )

    /**
     * The value -1 means no star has been chosen yet. Accept stays disabled until a click replaces
     * it.
     */
    private var selectedRating = -1

    /**
     * setOf keeps insertion order, so indexOf gives each star's position from 0 to 4.
     */
    private val starViews = setOf(
        binding.starOneImageView,
        binding.starTwoImageView,
        binding.starThreeImageView,
        binding.starFourImageView,
        binding.starFiveImageView
    )

    private var rateListener: RateListener? = null

    init {
        starViews.forEach { star ->
            star.setOnClickListener { selectStars(star) }
        }
        with(binding) {
            acceptRateTextView.setDebouncedClickListener {
                rateListener?.onRatingSelected(selectedRating)
            }
            laterTextView.setDebouncedClickListener {
                rateListener?.onLaterClicked()
            }
        }

        // Accept starts disabled, and only selectStars enables it.
        setAcceptRatingTextViewEnabled(false)
    }

    private fun setAcceptRatingTextViewEnabled(isEnabled: Boolean) {
        binding.acceptRateTextView.setEnabledWithAlpha(isEnabled)
    }

    // Rating is the 1-based position of the clicked star; it and all stars before it get highlighted.
    fun selectStars(clickedStar: ImageView) {
        selectedRating = starViews.indexOf(clickedStar) + 1
        // For example, clicking the third star gives index 2 and rating 3. Stars at indexes 0 to 2
        // are tinted active, and those at 3 and 4 are tinted inactive.
        starViews.forEach { tintStar(it, starViews.indexOf(it) <= starViews.indexOf(clickedStar)) }
        // After a star is picked, no code here disables these buttons again.
        setLaterButtonEnabled(true)
        setAcceptRatingTextViewEnabled(true)
    }

    fun tintStar(star: ImageView, isActive: Boolean) {
        val color = if (isActive) {
            R.color.br_cell_rate_icon_active
        } else R.color.br_cell_rate_icon
        star.imageTintList = ContextCompat.getColorStateList(context, color)
    }

    fun setLaterButtonEnabled(isEnabled: Boolean) {
        binding.laterTextView.isEnabled = isEnabled
    }

    fun setRateListener(onRateListener: RateListener?) {
        rateListener = onRateListener
    }

    interface RateListener {

        fun onLaterClicked()
        fun onRatingSelected(rating: Int)
    }

    companion object
}
