/*
 * Reports expansion state and derives an updated topics card state from a given one.
 */
package app.core

interface TopicsUiHandler {

    fun isExpanded(): Boolean

    fun withTopics(topicsCard: TopicsCardUiState): TopicsCardUiState
}
