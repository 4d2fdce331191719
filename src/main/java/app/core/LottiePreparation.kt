package app.core

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable

/** Readies a speaking animation: once started it loops until cancelled. */
fun LottieAnimationView.prepareLottie() {
    repeatCount = LottieDrawable.INFINITE
}
