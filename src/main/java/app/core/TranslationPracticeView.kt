package app.core

import com.daldano.domain.TranslationPracticeDirection

/**
 * The translation practice intro screen: shows the direction, fades to the loading animation,
 * then opens the training or leaves on error; hideLoading undoes pulseSwapIcon.
 */
interface TranslationPracticeView : EmptyMarker {
    fun pulseSwapIcon()
    fun hideLoading()
    fun openDirection(
        translationPracticeDirection: TranslationPracticeDirection,
        from: String,
        to: String,
        withAnim: Boolean,
    )

    fun close()
    fun openTraining()
    fun fadeToLoading()
}
