package app.core

/**
 * View of the debug progress dialog. DebugPresenter's showLoading/hideLoading/showData are the
 * same calls as showProgress/showContent/showDebugProgress.
 */
interface DebugProgressView : EmptyMarker {
    fun showProgress()
    fun showContent()
    fun showDebugProgress(debugProgressDataWrapper: DebugProgressDataWrapper)

    fun showLoading() = showProgress()
    fun hideLoading() = showContent()
    fun showData(debugProgressDataWrapper: DebugProgressDataWrapper) = showDebugProgress(debugProgressDataWrapper)
}

typealias DebugView = DebugProgressView

/**
 * Word counts of the learning progress shown in the debug menu.
 */
data class DebugProgressDataWrapper(
    val totalWords: Int,
    val alreadyKnownWords: Int,
    val repeatWords: Int,
    val difficultWords: Int
)

typealias DebugProgressData = DebugProgressDataWrapper
