/*
 * Loads the available topics when the view attaches and keeps an immutable-wrapper copy of them.
 * Each checkbox change is written to the repository, the matching wrapper is replaced, and the
 * view is refreshed. After a successful write, a speech update is scheduled through the work
 * scheduler. On detach it compares the final selection with the one captured at load and sends an
 * analytics event. The lateinit lists are filled in loadTopics.
 */
package com.daldano.presentation.settings.topics

import app.core.AnalyticsManager
import app.core.BasePresenter2
import app.core.TopicModel
import app.core.TopicRepository2
import app.core.WorkScheduler
import com.daldano.domain.analytics.AnalyticsFormatter
import com.daldano.domain.analytics.AppEvent
import com.daldano.domain.analytics.TopicsChangedEvent
import app.core.SettingsItem as SettingsItems
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class TopicsPresenter @Inject constructor(
    private val analytics: AnalyticsManager,
    private val workerManager: WorkScheduler,
    private val topicRepository: TopicRepository2,
) : BasePresenter2<TopicsView>() {

    /**
     * Source screen, used for analytics.
     */
    internal var screenOpenedFrom: AppEvent.LevelAndTopicsChangeSourceScreen? = null

    private lateinit var topics: List<TopicModel>
    private lateinit var wrappedTopics: MutableList<TopicWrapper>
    private lateinit var initialSelectedTopics: List<Long>
    /**
     * Ids whose deselection write is still running; the minimum check already treats them as
     * unselected.
     */
    private val pendingDeselections = mutableSetOf<Long>()

    override fun attachView(view: TopicsView) {
        super.attachView(view)
        loadTopics()
    }

    override fun detachView(view: TopicsView) {
        // Tracked before super.detachView, while the presenter still holds its state.
        trackTopicsChange()
        super.detachView(view)
    }

    fun toggleTopic(id: Long, selected: Boolean) {
        // Example: A and B are selected and the deselection of A is pending, so deselecting B
        // counts 1 and shows the error instead.
        val selectedTopicsCount = wrappedTopics.count { it.isSelected && it.id !in pendingDeselections }
        if (selectedTopicsCount <= 1 && !selected) {
            view?.showMinimumTopicsError()
        } else {
            // Only deselections are recorded, because a pending selection can only raise the
            // count.
            if (!selected) pendingDeselections.add(id)
            addDisposable(
                topicRepository.setTopicSelected(id, selected)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        // Cleared before the wrapper is updated, so later counts rely on the
                        // stored isSelected flag.
                        pendingDeselections.remove(id)
                        onTopicChangeComplete(id, selected)
                    }, {
                        it.printStackTrace()
                        pendingDeselections.remove(id)
                        // Sends the unchanged list so the checkboxes show the last confirmed
                        // selection again.
                        notifyView()
                    })
            )
        }
    }

    private fun onTopicChangeComplete(id: Long, isSelected: Boolean) {
        updateTopicSelection(id, isSelected)
        enqueueSync()
    }

    private fun loadTopics() {
        addDisposable(
            topicRepository.getAvailableTopics()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    topics = it
                    // Baseline ids used by trackTopicsChange to work out what changed during this
                    // visit.
                    initialSelectedTopics = topics.filter { it.isSelected }.map { it.id }
                    wrappedTopics = wrapTopics(topics).toMutableList()
                    // Any writes pending from before the reload no longer apply to the new list.
                    pendingDeselections.clear()
                    notifyView()
                }, {
                    it.printStackTrace()
                })
        )
    }

    private fun updateTopicSelection(id: Long, isSelected: Boolean) {
        // TopicWrapper is immutable, so the wrapper at the same index is swapped for a copy with
        // the new flag, keeping list order.
        wrappedTopics.indexOfFirst { it.id == id }
            .let {
                val previous = wrappedTopics[it]
                val updated = TopicWrapper(previous.id, previous.name, isSelected = isSelected)
                wrappedTopics.removeAt(it)
                wrappedTopics.add(it, updated)
            }
        notifyView()
    }

    private fun notifyView() {
        view?.showTopics(wrappedTopics)
    }

    private fun enqueueSync() {
        workerManager.updateSpeech()
    }

    private fun trackTopicsChange() {
        // If loading never finished there is no baseline, so nothing is reported.
        if (!this::wrappedTopics.isInitialized || !this::initialSelectedTopics.isInitialized) return
        screenOpenedFrom?.let { source ->
            val topicsData = AnalyticsFormatter.topicIdsChange(
                initialSelectedTopics,
                wrappedTopics.filter { it.isSelected }.map { it.id }
            )
            analytics.trackEvent(TopicsChangedEvent(source, topicsData))
        }
    }

    fun onCheckBoxChanged(item: SettingsItems.CheckBoxType, isChecked: Boolean) {
        when (item) {
            is SettingsItems.CheckBoxType.IdCheckBoxType -> {
                val id = item.id
                toggleTopic(id, isChecked)
            }
            else -> error("There is no support for another checkbox types")
        }
    }

    /**
     * A non-null isSelected forces every wrapper's flag; otherwise each model's own flag is kept.
     * The name falls back from translatedName to originalName to an empty string.
     */
    private fun wrapTopics(topics: List<TopicModel>, isSelected: Boolean? = null) =
        topics.map {
            TopicWrapper(
                it.id,
                it.translatedName ?: it.originalName.orEmpty(),
                isSelected = isSelected ?: it.isSelected,
            )
        }

    data class TopicWrapper(
        val id: Long,
        val name: String,
        val isSelected: Boolean
    )
}
