/*
 * Screen contract for showing a topic list and toggling a loading indicator.
 */
package app.core

interface TopicsView : EmptyMarker {
    fun showTopics(topics: List<TopicModel>)
    fun showLoading()
    fun hideLoading()
}
