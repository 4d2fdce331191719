package app.core

import com.daldano.domain.TranslationPracticeDirection

/**
 * Loading, error, empty and next-task states each have their own call; hideLoading undoes
 * showLoading.
 */
interface TranslationPracticeView : EmptyMarker {
    fun showLoading()
    fun hideLoading()
    fun openDirection(
        translationPracticeDirection: TranslationPracticeDirection,
        from: String,
        to: String,
        withAnim: Boolean,
    )

    fun showError()
    fun showEmpty()
    fun showNextTask()
}
