/*
 * View contract for switching between showing practice content and an empty state.
 */
package app.core

interface WordPracticeView : EmptyMarker {
    fun showContent()

    fun showEmptyState()
}
