/*
 * Drives the new choose-words screen. The view model loads the topic's words once. On each change
 * it rebuilds a ChooseWordsState from those words and the repository's chosen ids, and the
 * formatter turns that state into strip and card rows. Taps, drags and page controls all end in
 * update, which numbers the free words and picks the one in view. When an add fills the selection,
 * a one-shot navigation to learning is sent. OneShotLiveData keeps navigation from replaying when
 * the screen observes again.
 */
package com.daldano.presentation.choose_words_new

import android.content.res.Resources
import android.os.Bundle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.navigation.NavDirections
import app.core.ChosenWordsAdapter
import app.core.WordModel
import app.core.WordSelectionRepository
import com.cleverapps.english.R
import com.daldano.domain.analytics.TrainingTaskPlace
import com.daldano.presentation.level_topics.LevelTopicsPagerAdapter
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * The words of the topic in pages of [columnsCount] cards. [chosenWords] are all of them in order, each
 * with its row in the cards list ([WordPlace.position]); [wordItems] the ones chosen to learn.
 */
data class ChooseWordsState(
    val chosenWords: List<WordPlace>,
    val wordItems: List<WordItem>,
    val selectedWordId: Long,
    val columnsCount: Int,
) {
    data class WordPlace(val word: WordModel, val position: Int, val isChosen: Boolean) {
        val wordId get() = word.id
    }

    data class WordItem(val word: WordModel)

    val freeWords get() = chosenWords.filter { !it.isChosen }
    /**
     * Free positions start at 1, so with 4 columns positions 1 to 4 are page 0 and position 6
     * gives (6 - 1) / 4 = page 1. A chosen word has position 0, and (0 - 1) / 4 truncates to page
     * 0. Calling this throws if selectedWordId is not among the words.
     */
    val page get() = (chosenWords.first { it.wordId == selectedWordId }.position - 1) / columnsCount

    sealed class ChooseWordsNavigationEvent {
        class Summary(val words: List<Long>) : ChooseWordsNavigationEvent()
        class Learning(val fromAdditionalTask: Boolean) : ChooseWordsNavigationEvent()
        class LevelTopics(val item: LevelTopicsPagerAdapter.LevelTopicsItem) : ChooseWordsNavigationEvent()
        object Home : ChooseWordsNavigationEvent()
    }
}

/** Rows of the two lists: the chosen-words strip and the cards (title, free words, page controls). */
object ChooseWordsFormatter {
    data class Title(val text: String)
    data class Controls(val hasPrevious: Boolean, val hasNext: Boolean)
    data class WordCard(val wordId: Long, val writing: String, val translation: String)

    /**
     * The strip lists every word, chosen or not, and marks the one in view; resources is not read
     * here.
     */
    fun toWordItems(resources: Resources, state: ChooseWordsState) = state.chosenWords.map {
        ChosenWordsAdapter.Item(it.wordId, it.word.writing, it.isChosen, it.wordId == state.selectedWordId)
    }

    fun toDelegateItems(resources: Resources, state: ChooseWordsState): List<Any> {
        val free = state.freeWords
        // For example, 9 free words and 4 columns give 8 / 4 = 2, so pages run 0 to 2. No free
        // words give page 0.
        val lastPage = (free.size - 1).coerceAtLeast(0) / state.columnsCount
        // The rows are the title with the chosen count against 4, then one card per free word,
        // then the page controls judged against lastPage.
        return listOf(Title(resources.getString(R.string.choose_words_new_title, state.wordItems.size, 4))) +
            free.map { WordCard(it.wordId, it.word.writing, it.word.translation) } +
            Controls(hasPrevious = state.page > 0, hasNext = state.page < lastPage)
    }
}

/**
 * The new choose-words screen: the user moves words of the topic into the chosen four; the choice is
 * kept by [WordSelectionRepository]. With four words chosen the learning starts.
 */
@HiltViewModel(assistedFactory = ChooseWordsViewModel.Factory::class)
class ChooseWordsViewModel @AssistedInject constructor(
    @Assisted private val topicId: Long,
    private val selection: WordSelectionRepository,
    savedStateHandle: SavedStateHandle,
) : ViewModel() {
    /**
     * Read from the navigation arguments; when the key is missing the value is false.
     */
    private val fromAdditionalTask = savedStateHandle.get<Boolean>("isFromAdditionalTask") ?: false
    private val disposables = CompositeDisposable()
    private val mutableState = MutableLiveData<ChooseWordsState>()
    private val mutableNavigation = OneShotLiveData<ChooseWordsState.ChooseWordsNavigationEvent>()
    val state: LiveData<ChooseWordsState> = mutableState
    val navigationEvents: LiveData<ChooseWordsState.ChooseWordsNavigationEvent> = mutableNavigation
    private var words: List<WordModel> = emptyList()
    /**
     * Stays at 4 until the fragment reports its grid through setColumnsCount. Each state carries
     * the value, so the page arithmetic uses it.
     */
    private var columnsCount = 4

    init {
        // The repository is told the topic before loading; a topicId of -1 loads recommended words
        // instead of a topic's words.
        selection.currentTopicId = topicId
        val source = if (topicId == -1L) selection.getRecommendedWords() else selection.getWordsForTopic(topicId)
        // Loads on the io thread and delivers on the main thread, where words is set and the first
        // word is selected. Until then every update returns early, and on an error the screen
        // stays empty.
        disposables.add(
            source.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ words = it; it.firstOrNull()?.let { first -> update(first.id) } }, Throwable::printStackTrace)
        )
    }

    /**
     * distinct keeps an id that is stored twice from showing up twice in the chosen list or its
     * count.
     */
    private fun chosenIds() = selection.selectedWordIds.distinct()

    /** Emits the state with [selectedWordId] (a free word when there is one) as the word in view. */
    private fun update(selectedWordId: Long? = mutableState.value?.selectedWordId) {
        if (words.isEmpty() || selectedWordId == null) return
        val chosen = chosenIds()
        var position = 0
        // Chosen words get position 0, and free words are numbered 1, 2, 3 in list order. For
        // example, words [a, b, c] with b chosen give a = 1, b = 0 and c = 2.
        val places = words.map { ChooseWordsState.WordPlace(it, if (it.id in chosen) 0 else ++position, it.id in chosen) }
        // The requested word stays in view only while it is free. If it was just chosen, the first
        // free word replaces it; if every word is chosen, the first word is used.
        val selected = places.find { it.wordId == selectedWordId && !it.isChosen } ?: places.find { !it.isChosen } ?: places.first()
        // The chosen items keep the selection's order, and ids with no loaded word are dropped.
        mutableState.value = ChooseWordsState(
            places, chosen.mapNotNull { id -> words.find { it.id == id } }.map { ChooseWordsState.WordItem(it) },
            selected.wordId, columnsCount,
        )
    }

    private fun showPage(page: Int) {
        // Page p starts at free word p * columnsCount. A page out of range finds no word and
        // changes nothing, so Previous on page 0 and Next on the last page are ignored.
        val free = mutableState.value?.freeWords ?: return
        free.getOrNull(page * columnsCount)?.let { update(it.wordId) }
    }

    fun setColumnsCount(count: Int) {
        columnsCount = count
        update()
    }

    /** Back from the dialog or a training: the choice may have changed meanwhile. */
    fun onScreenResumed() = update()

    fun onPageChanged(page: Int) {
        // Ignores the pager reporting the page already shown, which would otherwise jump from the
        // current card to the page's first word.
        if (page != mutableState.value?.page) showPage(page)
    }

    fun onPreviousClicked() {
        showPage((mutableState.value ?: return).page - 1)
    }

    fun onNextClicked() {
        showPage((mutableState.value ?: return).page + 1)
    }

    /** A word of the strip was tapped: its page comes into view. */
    fun onWordMoved(wordId: Long) = update(wordId)

    fun onWordDragStarted(wordId: Long) = onWordDragging(wordId)

    fun onWordDragging(wordId: Long) {
        // A rebuild happens only when the dragged word differs from the one in view, so repeated
        // drag events for the same word cost nothing.
        if (mutableState.value?.selectedWordId != wordId) update(wordId)
    }

    fun onWordAdded(wordId: Long) {
        // Adding a word that is already chosen, or adding to a full selection, changes nothing.
        // Otherwise the choice is saved at once so a later resume sees it.
        if (wordId in chosenIds() || selection.isSelectionFull()) return
        selection.addSelectedWord(wordId)
        selection.saveSelection()
        update()
        // Navigation fires only on the add that fills the selection.
        if (selection.isSelectionFull()) {
            mutableNavigation.value = ChooseWordsState.ChooseWordsNavigationEvent.Learning(fromAdditionalTask)
        }
    }

    fun onWordDeleted(wordId: Long) {
        // Removal is saved too, and update then numbers the word as free again.
        selection.removeSelectedWord(wordId)
        selection.saveSelection()
        update()
    }

    fun onCounterClicked() {
        val chosen = chosenIds()
        // No summary opens for an empty choice.
        if (chosen.isNotEmpty()) mutableNavigation.value = ChooseWordsState.ChooseWordsNavigationEvent.Summary(chosen)
    }

    fun onSettingsClicked() {
        mutableNavigation.value = ChooseWordsState.ChooseWordsNavigationEvent.LevelTopics(LevelTopicsPagerAdapter.LevelTopicsItem.TOPICS)
    }

    /** Leaving keeps the choice made so far. */
    fun onExit() = selection.saveSelection()

    override fun onCleared() = disposables.clear()

    @AssistedFactory
    interface Factory {
        fun create(topicId: Long): ChooseWordsViewModel
    }
}

/** Delivers each value once: a screen coming back does not see an old navigation again. */
class OneShotLiveData<T : Any> : MutableLiveData<T>() {
    /**
     * Set on every setValue and cleared by the first delivery. When LiveData replays the last
     * value to a new observer, it finds pending false and the value is swallowed.
     */
    private var pending = false

    override fun setValue(value: T?) {
        pending = true
        super.setValue(value)
    }

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) =
        super.observe(owner) { if (pending) { pending = false; observer.onChanged(it) } }
}

/**
 * Hand-built NavDirections, each pairing an action id with its argument bundle; toHome uses the
 * data class's default empty Bundle.
 */
object NewChooseWordsFragmentDirections {
    private data class Directions(override val actionId: Int, override val arguments: Bundle = Bundle()) : NavDirections

    fun toHome(): NavDirections = Directions(R.id.trainingFragment)

    fun toWordsSummary(wordIds: LongArray): NavDirections =
        Directions(R.id.chosenWordsDialog, Bundle().apply { putLongArray("wordIds", wordIds) })

    fun toAdditionalTask(place: TrainingTaskPlace): NavDirections =
        Directions(R.id.additionalLearningTrainingFragment, Bundle().apply { putParcelable("placeStartedFrom", place) })

    fun toLearning(place: TrainingTaskPlace, topicId: Long): NavDirections = Directions(
        R.id.learningTrainingFragment,
        Bundle().apply { putParcelable("placeStartedFrom", place); putLong("selectedTopicId", topicId) },
    )
}
