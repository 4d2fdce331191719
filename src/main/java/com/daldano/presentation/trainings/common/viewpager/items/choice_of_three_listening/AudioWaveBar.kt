/*
 * A row of equal-width bars that wave while audio plays. readAttributes runs from init, reads the
 * styling and builds the bars. update switches between animateRandomHeights and
 * animateResetHeights. animateRandomHeights keeps itself going by starting a new random round from
 * each set's end listener while isIdle is false. animateResetHeights sets isIdle and scales the
 * bars back to 1. blockColorChange latches the current tint until reset clears it.
 */
package com.daldano.presentation.trainings.common.viewpager.items.choice_of_three_listening

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import app.core.addOnEndListener
import com.cleverapps.english.R
import kotlin.random.Random

class AudioWaveBar(context: Context, private val attributeSet: AttributeSet) : LinearLayout(context, attributeSet) {

    private var barCount: Int = 28
    private var inactiveColorRes = 0
    private var minHeight = 0
    private var maxHeight = 0
    private var padding = 0
    private var spacing = 0

    private val bars = ArrayList<View>()
    private var animatorSet: AnimatorSet? = null
    private var isIdle = true

    /**
     * While true, tintBars ignores every call; only reset sets it back to false.
     */
    var blockColorChange: Boolean = false

    init {
        readAttributes()
    }

    fun animateRandomHeights(selectedStyle: Boolean) {
        isIdle = false
        val animatorList = ArrayList<Animator>()
        // Each bar animates from its current scaleY to a random factor: nextInt(1, 15) yields
        // 1–14, so the target is 0.1–1.4, and a bar can grow past its laid-out height.
        bars.forEach { bar ->
            animatorList.add(ObjectAnimator.ofFloat(bar, "scaleY", bar.scaleY, 0.1f * Random.nextInt(1, 15)))
        }

        // The old set's listeners are removed before it is cancelled, so its end listener does not
        // start another round.
        animatorSet?.removeAllListeners()
        animatorSet?.cancel()
        animatorSet = AnimatorSet()
        animatorSet?.duration = 300
        // This end listener is what makes the wave continuous. It chains rounds until
        // animateResetHeights or reset sets isIdle to true.
        animatorSet?.addOnEndListener {
            if (!isIdle) {
                animateRandomHeights(selectedStyle || blockColorChange)
            }
        }

        animatorSet?.playTogether(animatorList)
        animatorSet?.start()

        if (selectedStyle) {
            tintBars(R.color.me_learning_audio_selected, blockChange = blockColorChange)
        }
    }

    fun tintBars(colorId: Int, blockChange: Boolean) {
        // Once locked, the current tint sticks. A call with blockChange true applies its colour
        // and then locks it.
        if (blockColorChange) return
        if (blockChange) {
            blockColorChange = true
        }
        bars.forEach { bar ->
            @Suppress("MagicNumber")
            bar.backgroundTintList = ContextCompat.getColorStateList(context, colorId)
        }
    }

    fun animateResetHeights(selectedStyle: Boolean) {
        // isIdle is set before the old set is cancelled. cancel triggers that set's end listener,
        // which then sees idle and starts no new random round.
        isIdle = true
        val animatorList = ArrayList<Animator>()
        bars.forEach { bar ->
            animatorList.add(ObjectAnimator.ofFloat(bar, "scaleY", 1f))
        }

        animatorSet?.cancel()
        animatorSet = AnimatorSet()
        animatorSet?.duration = 200
        // After the bars have settled, selected-style bars return to the inactive colour, unless a
        // lock makes tintBars skip it.
        animatorSet?.addOnEndListener {
            if (selectedStyle) {
                tintBars(inactiveColorRes, blockChange = blockColorChange)
            }
        }

        animatorSet?.playTogether(animatorList)
        animatorSet?.start()
    }

    fun createBar(): View {
        val bar = View(context)
        // Width 0 with weight 1 shares the row evenly. Random.nextInt takes maxHeight as the
        // inclusive lower bound and minHeight as the exclusive upper bound, and throws unless the
        // second is larger.
        val params = LayoutParams(0, Random.nextInt(maxHeight, minHeight))

        // Half the spacing on each side puts a full spacing gap between neighbouring bars.
        params.rightMargin = spacing / 2
        params.leftMargin = spacing / 2
        params.gravity = Gravity.CENTER_VERTICAL
        params.weight = 1f

        bar.setBackgroundResource(R.drawable.background_rectangle_corners_16_white)
        bar.backgroundTintList = ContextCompat.getColorStateList(context, inactiveColorRes)
        bar.layoutParams = params

        return bar
    }

    fun addBars() {
        // weightSum matches the bar count, so each weight-1 bar gets 1/barCount of the width, for
        // example 1/28 with the default.
        weightSum = barCount.toFloat()
        for (i in 0 until barCount) {
            val bar = createBar()
            bars.add(bar)
            addView(bar)
        }
    }

    /**
     * The list and the child views are cleared before addBars, or the old bars would stay
     * alongside the new ones. The colour lock is released here too.
     */
    fun reset() {
        bars.clear()
        isIdle = true
        blockColorChange = false
        removeAllViews()
        addBars()
    }

    fun update(animate: Boolean, selectedStyle: Boolean) {
        if (animate) {
            // Once a colour lock is set, the latch counts as selected style, so bars stay in
            // selected mode even when the caller passes false.
            animateRandomHeights(selectedStyle || blockColorChange)
        } else {
            animateResetHeights(selectedStyle || blockColorChange)
        }
    }

    fun readAttributes() {
        val typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.AudioWaveBar)

        // Attributes are read by index within the styleable. Missing values fall back to 28 bars,
        // dividerGray and the dimension resources shown.
        barCount = typedArray.getInt(1, 28)
        inactiveColorRes = typedArray.getResourceId(0, R.color.dividerGray)
        minHeight = typedArray.getDimensionPixelOffset(3, context.resources.getDimensionPixelOffset(R.dimen.defaultMarginFifth))
        maxHeight = typedArray.getDimensionPixelOffset(4, context.resources.getDimensionPixelOffset(R.dimen.defaultMarginOneAndHalf))
        padding = typedArray.getDimensionPixelOffset(5, context.resources.getDimensionPixelOffset(R.dimen.defaultMarginOneHalf))
        spacing = typedArray.getDimensionPixelOffset(5, context.resources.getDimensionPixelOffset(R.dimen.defaultMarginOneHalf))

        typedArray.recycle()

        // Bars are built here, so they already exist when construction finishes.
        addBars()
    }
}
