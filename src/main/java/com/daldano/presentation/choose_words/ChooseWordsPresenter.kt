/*
 * Drives a word-choosing screen. It loads the topic options, then fetches raw words for the
 * current topic, or recommended words when the id is -1, and maps them into WordToLearn cards in
 * pages of 20, caching both forms per topic. View events arrive through onEvent and change the
 * selection or known state through wordSelectingUseCase. The presenter then mirrors the flags into
 * the cached lists, advances to the next card after a delay and reports analytics. Repository work
 * is subscribed on the io scheduler and observed on the main thread, and every subscription is
 * handed to addDisposable. topics is lateinit, so initTopics must succeed before any method that
 * reads it.
 */
package com.daldano.presentation.choose_words

import app.core.AnalyticsManager
import app.core.BasePresenter2
import app.core.ContentStartEvent
import app.core.ContentWordsChosenEvent
import app.core.ContentWordsKnownEvent
import app.core.ContentWordsSkippedEvent
import app.core.DailyGoalsInteractor
import app.core.DelayedExecutor
import app.core.EducationMenuUseCase
import app.core.EventDataCollector
import app.core.LanguageLevelStorage
import app.core.MainWordsChosenEvent
import app.core.SpeakingEventObject
import app.core.SpeechPlayer
import app.core.SpeechRateHolder
import app.core.TopicRepository2
import app.core.ChooseWordsEvent as UiEvent
import app.core.UserPropertiesTracker
import app.core.WordModel
import app.core.WordSelectionRepository
import app.core.WordsRepository
import app.core.WordsStartedEvent
import com.daldano.domain.analytics.AppEvent
import com.daldano.domain.analytics.WordClaimEvent
import com.daldano.domain.analytics.AnalyticsFormatter
import com.daldano.domain.analytics.WordRemoveEvent
import com.daldano.presentation.progress.word_list.dialog_word_error.WordErrorDialog
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import com.daldano.domain.analytics.ContentPlace
import javax.inject.Inject

/**
 * Registers itself as the SpeechListener in playWord, so the speech callbacks drive the speaking
 * indicator of the selected card.
 */
class ChooseWordsPresenter @Inject constructor(
    private val speechUseCase: SpeechPlayer,
    private val languageLevelUseCase: LanguageLevelStorage,
    private val wordSelectingUseCase: WordSelectionRepository,
    private val wordListUseCase: DailyGoalsInteractor,
    private val updateUserPropertiesUseCase: EventDataCollector,
    private val analytics: AnalyticsManager,
    private val amplitudeAnalytics: UserPropertiesTracker,
    private val topicRepository: TopicRepository2,
    private val wordRepository: WordsRepository,
    private val educationUseCase: EducationMenuUseCase
) : BasePresenter2<ChooseWordsView>(), SpeechRateHolder.SpeechListener {

    companion object
    /**
     * Read only when a page of words is mapped (passed to createWordItems) and in attachView,
     * where it is pushed to the view once data is loaded.
     */
    var isExpanded: Boolean = false
    /**
     * Becomes true only inside the topics success handler, after the first word load is started,
     * so initTopics fetches again until then. resetAndReload clears it to force a refetch.
     */
    var isDataLoaded: Boolean = false

    // -1 stands for the recommended words across all topics
    private var currentTopicId: Long = -1

    /**
     * The size of each list is the number of raw words already mapped for that key, and
     * getPageOfRawWords uses it as the start of the next page. Key -1 holds the all-topics list,
     * which updateWordFlags and removeWordFromLists keep in step with the current topic.
     */
    private val mappedWordsByTopic = LinkedHashMap<Long, ArrayList<TopicToLearn.WordToLearn>>()
    /**
     * A key being present means the fetch for that topic has completed. Entries are cleared only
     * by resetAndReload, apart from single-word removals.
     */
    private val rawWordsByTopic = LinkedHashMap<Long, ArrayList<WordModel>>()

    /**
     * Assigned only in the initTopics success handler. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var topics: List<TopicToLearn>

    /**
     * Index of the card shown for each topic id. A missing key reads as 0 through
     * getSelectedWordIndex, but the delayed selectWordIndex calls run only when a key exists.
     */
    private var selectedIndexByTopic: MutableMap<Long, Int> = mutableMapOf()

    private var isHintShown: Boolean = false

    private var selectedWordId = 0L

    /**
     * Handed to view.onWordsFinished once the selection becomes full.
     */
    private var firstChooseWord = false

    /**
     * Snapshot taken at construction, which maybeReloadTopics compares with the current levels to
     * detect a level change.
     */
    private var languageLevels = languageLevelUseCase.getSelectedLanguageLevels()

    /**
     * After a load this is the same ArrayList object stored in mappedWordsByTopic, because
     * getOrDefault returns the stored instance. Removals and appended pages therefore show up in
     * both places.
     */
    private var currentTopic: ArrayList<TopicToLearn.WordToLearn> = arrayListOf()

    /**
     * Unlike selectTopic, this also pushes the id into wordSelectingUseCase.
     */
    fun setCurrentTopic(topicId: Long) {
        currentTopicId = topicId
        wordSelectingUseCase.currentTopicId = topicId
    }

    /**
     * Chains two optional steps: fetch the raw words if none are cached, then map the first page
     * if no mapped list exists. When both are cached the view is simply shown again from the
     * cache.
     */
    private fun setWordsForSelectedTopic(withAnim: Boolean = false) {
        // Captured so the fetched raw list is stored under the id that was requested. The mapping
        // step and the success handler read currentTopicId again when they run.
        val topicId = currentTopicId
        // Both containsKey checks are made when the method is called, not when the chain is
        // subscribed.
        val updateWordsCompletable = if (!rawWordsByTopic.containsKey(currentTopicId)) {
            val single = when (currentTopicId) {
                -1L -> wordSelectingUseCase.getRecommendedWords()
                else -> wordSelectingUseCase.getWordsForTopic(currentTopicId)
            }
            single.flatMapCompletable {
                Completable.fromAction { rawWordsByTopic[topicId] = it }
            }
        } else Completable.complete()

        val mapWords = if (!mappedWordsByTopic.containsKey(currentTopicId)) {
            mapMoreWordsForTopic()
        } else Completable.complete()

        val subscription = updateWordsCompletable
            .andThen(mapWords)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // A topic with no mapped entry shows a fresh empty list that is not stored in the
                // cache.
                currentTopic = mappedWordsByTopic.getOrDefault(currentTopicId, arrayListOf())
                view?.showWords(currentTopicId, currentTopic, isAllTopicsSelected())
            }, {
                it.printStackTrace()
            })
        addDisposable(subscription)
    }

    /**
     * Only the current list and the all-topics list are updated. Items for the same word cached
     * under other topic ids keep their old flags.
     */
    private fun updateWordFlags(
        id: Long,
        isMarked: Boolean,
        selectForLearning: Boolean
    ) {
        currentTopic.firstOrNull { it.id == id }?.isMarkedAsKnown = isMarked
        currentTopic.firstOrNull { it.id == id }?.isSelectedForLearning = selectForLearning
        mappedWordsByTopic[-1L]?.firstOrNull { it.id == id }?.isMarkedAsKnown = isMarked
        mappedWordsByTopic[-1L]?.firstOrNull { it.id == id }?.isSelectedForLearning = selectForLearning
    }

    /**
     * SLOW lights the first flag and NORMAL the second. Any other speed clears both.
     */
    fun showSpeechSpeed(speechSpeed: SpeechRateHolder.SpeechSpeed) {
        view?.setWordSpeaking(
            getSelectedWordIndex(),
            speechSpeed == SpeechRateHolder.SpeechSpeed.SLOW,
            speechSpeed == SpeechRateHolder.SpeechSpeed.NORMAL
        )
    }

    fun playWord(wordId: Long, speed: SpeechRateHolder.SpeechSpeed) {
        selectedWordId = wordId
        // Passing this makes onSpeechStarted and onSpeechFinished report back for this word.
        speechUseCase.speakWord(wordId, speed, this)
    }

    fun trackScreenOpened() {
        analytics.trackEvent(ContentStartEvent)
    }

    fun trackWordsStarted() {
        analytics.trackEvent(WordsStartedEvent)
    }

    fun trackSpeakingEvent() {
        analytics.trackEvent(SpeakingEventObject)
    }

    private fun trackWordChoice() {
        // Reads the card at the stored selected index, and the event uses the first topic the
        // repository returns for that word.
        val word = currentTopic[getSelectedWordIndex()]
        val subscription = topicRepository.getTopicsForWord(word.id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ topics ->
                val firstTopicId: Long = topics.first().id
                analytics.trackEvent(
                    ContentWordsChosenEvent(
                        word.writing,
                        firstTopicId,
                        word.priority
                    )
                )
            }, {
                it.printStackTrace()
            })

        addDisposable(subscription)
    }

    private fun trackWordDelete() {
        // Reports the removal with FirstChooseWord when isFirstTraining emits true, and
        // MainChooseWord otherwise.
        val subscription = educationUseCase.isFirstTraining()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                analytics.trackEvent(
                    WordRemoveEvent(
                        AppEvent.TrainingObject.Words,
                        if (it) ContentPlace.FirstChooseWord else ContentPlace.MainChooseWord
                    )
                )
            }, {
                it.printStackTrace()
            })

        addDisposable(subscription)
    }

    private fun trackWordMarked() {
        // Same lookup as trackWordChoice, but the place is always MainChooseWord.
        val word = currentTopic[getSelectedWordIndex()]
        val subscription = topicRepository.getTopicsForWord(word.id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ topics ->
                val firstTopicId: Long = topics.first().id
                analytics.trackEvent(
                    ContentWordsKnownEvent(
                        word.writing,
                        firstTopicId,
                        word.priority,
                        ContentPlace.MainChooseWord
                    )
                )
            }, {
                it.printStackTrace()
            })
        addDisposable(subscription)
    }

    private fun trackWordReported(wordId: Long, reason: WordErrorDialog.WordErrorType) {
        // The error reason is converted with AnalyticsFormatter before it is sent.
        val subscription = educationUseCase.isFirstTraining()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                analytics.trackEvent(
                    WordClaimEvent(
                        wordId,
                        AppEvent.TrainingObject.Words,
                        if (it) ContentPlace.FirstChooseWord else ContentPlace.MainChooseWord,
                        AnalyticsFormatter.wordErrorTypeToCd(reason)
                    )
                )
            }, {
                it.printStackTrace()
            })

        addDisposable(subscription)
    }

    private fun trackWordSkipped() {
        // selectWordIndex calls this before it stores the new index, so the event describes the
        // card being left behind.
        val word = currentTopic[getSelectedWordIndex()]
        val subscription = topicRepository.getTopicsForWord(word.id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ topics ->
                val firstTopicId: Long = topics.first().id
                analytics.trackEvent(
                    ContentWordsSkippedEvent(
                        word.writing,
                        firstTopicId,
                        word.priority
                    )
                )
            }, {
                it.printStackTrace()
            })

        addDisposable(subscription)
    }

    fun trackTrainingCompleted() {
        analytics.trackEvent(MainWordsChosenEvent)
    }

    private fun updateMarkedCount() {
        // Refreshes the known-words count kept by amplitudeAnalytics from the repository's
        // learned-words count.
        val subscription = wordRepository.learnedWordsCount
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                amplitudeAnalytics.updateWordsKnownCount(it)
            }, {
                it.printStackTrace()
            })

        addDisposable(subscription)
    }

    fun resetSpeechState() {
        // Clears both speed flags for the selected card. onSpeechFinished calls it.
        view?.setWordSpeaking(getSelectedWordIndex(), false, false)
    }

    private fun resetTopicIfMissing() {
        // An id that is not among the loaded topics falls back to -1, the all-topics view.
        if (topics.none { it.id == currentTopicId }) {
            currentTopicId = -1
        }
    }

    fun markWord(wordId: Long) {
        // The word is removed from the local lists only after deleteWord completes.
        val subscription = wordListUseCase.deleteWord(wordId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ removeWordFromLists(wordId) }, { it.printStackTrace() })
        addDisposable(subscription)
    }

    /**
     * The raw and mapped lists lose the word together, so the mapped count still matches the raw
     * offset. For example, with 50 raw and 20 mapped, removing a mapped word leaves 49 and 19, and
     * the next page still starts at the first unmapped word.
     */
    private fun removeWordFromLists(wordId: Long) {
        wordSelectingUseCase.removeSelectedWord(wordId)
        currentTopic.removeAll { it.id == wordId }
        rawWordsByTopic[currentTopicId]?.removeAll { it.wordId == wordId }
        mappedWordsByTopic[-1L]?.removeAll { it.id == wordId }
        rawWordsByTopic[-1L]?.removeAll { it.wordId == wordId }

        view?.showSelectedCount(wordSelectingUseCase.getSelectedWordCount())
        // Shows the shortened list from the cache without fetching again.
        setWordsForSelectedTopic()
        trackWordDelete()
    }

    fun getCurrentTopicId(): Long {
        return currentTopicId
    }

    /**
     * Gives the scroll position for the current topic. An unknown id scrolls to 0 and also
     * switches the presenter to the all-topics id.
     */
    private fun findTopicIndex(): Int {
        var index = topics.indexOfFirst { it.id == currentTopicId }
        if (index == -1) {
            index = 0
            currentTopicId = -1
        }
        return index
    }

    fun getSelectedWordIndex(): Int {
        return selectedIndexByTopic[currentTopicId] ?: 0
    }

    fun getSelectedWordCount(): Int {
        return wordSelectingUseCase.getSelectedWordCount()
    }

    fun clearSelectedIndices() {
        // Only ids present in topics are reset. Other keys, such as -1 when it is not a topic
        // option, keep their stored index.
        topics.forEach { topic -> selectedIndexByTopic[topic.id] = 0 }
    }

    fun initTopics() {
        // Makes repeated attachView calls harmless once the data has loaded.
        if (isDataLoaded) return

        val subInitTopics = wordSelectingUseCase.getTopicOptions()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // topics must be assigned first, because clearSelectedIndices and
                // resetTopicIfMissing read it. resetTopicIfMissing runs before showTopics so the
                // view highlights a valid id.
                topics = it
                clearSelectedIndices()
                resetTopicIfMissing()
                view?.showTopics(topics, getCurrentTopicId())
                showInitialHint()
                setWordsForSelectedTopic()
                isDataLoaded = true
            }, {
                it.printStackTrace()
            })
        addDisposable(subInitTopics)
    }

    fun isAllTopicsSelected(): Boolean {
        return currentTopicId == -1L
    }

    /**
     * The page is computed when the chain is subscribed, and the append runs on the main thread
     * after createWordItems. A missing list is created and stored on the first page.
     */
    private fun mapMoreWordsForTopic(): Completable {
        return Single.fromCallable { getPageOfRawWords() }
            .flatMap { newWords ->
                wordSelectingUseCase.createWordItems(newWords, isExpanded)
                    .observeOn(AndroidSchedulers.mainThread())
                    .map {
                        val mappedWords = mappedWordsByTopic[currentTopicId] ?: arrayListOf()
                        mappedWords.addAll(it)
                        mappedWordsByTopic[currentTopicId] = mappedWords
                    }
            }
            .ignoreElement()
    }

    // Next page of at most 20 raw words that have not been mapped yet
    private fun getPageOfRawWords(): List<WordModel> {
        // Worked example: 45 raw and 20 mapped gives pageEnd 40 and words 20 to 39. At 40 mapped
        // it gives 40 to 44, and at 45 mapped it gives an empty page.
        val rawWords = rawWordsByTopic[currentTopicId] ?: arrayListOf()
        val size = rawWords.size
        val mappedWordsCount = (mappedWordsByTopic[currentTopicId] ?: arrayListOf()).size
        // Caps the page end at the raw list size, as min would.
        val pageEnd = (mappedWordsCount + 20).let { if (it < size) it else size }
        return rawWords.subList(mappedWordsCount, pageEnd)
    }

    /**
     * Clears the speaking indicator whichever word or speed finished.
     */
    override fun onSpeechFinished(wordId: Long, speechSpeed: SpeechRateHolder.SpeechSpeed) {
        resetSpeechState()
    }

    fun loadMoreWordsIfNeeded() {
        // Example: with 20 cards mapped and index 11, 9 are left, which is under 10, so the next
        // page is mapped. An exhausted raw list appends nothing.
        val wordsLeft = mappedWordsByTopic.getOrDefault(currentTopicId, arrayListOf()).size -
                getSelectedWordIndex()

        if (wordsLeft < 10) {
            val disposable = mapMoreWordsForTopic()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // currentTopic aliases the cached list that was just extended, so it already
                    // holds the new page.
                    view?.showWords(currentTopicId, currentTopic, isAllTopicsSelected())
                }, {
                    it.printStackTrace()
                })
            addDisposable(disposable)
        }
    }

    override fun onSpeechStarted(wordId: Long, speechSpeed: SpeechRateHolder.SpeechSpeed) {
        showSpeechSpeed(speechSpeed)
    }

    fun onWordKnownChanged(wordId: Long, isKnown: Boolean) {
        // Marking as known goes through getWordProgress, and unmarking resets the word's progress.
        // The local state changes only after the call completes.
        val knownUnknownCompletable = if (isKnown) {
            wordSelectingUseCase.getWordProgress(wordId)
        } else {
            wordSelectingUseCase.resetWordProgress(wordId)
        }
        val subscription = knownUnknownCompletable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                applyKnownState(isKnown, wordId)
            }, {
                it.printStackTrace()
            })

        addDisposable(subscription)
    }

    /**
     * A known word leaves the selection and fires the known-word analytics. Both branches refresh
     * the known count and the card flags.
     */
    private fun applyKnownState(isKnown: Boolean, wordId: Long) {
        if (isKnown) {
            updateUserPropertiesUseCase.requestEvent()
            trackWordMarked()
            wordSelectingUseCase.removeSelectedWord(wordId)
        }
        updateMarkedCount()
        updateWordFlags(id = wordId, isMarked = isKnown, selectForLearning = false)

        if (isKnown) {
            // A known word moves on to the next card, while an unknown one just redraws the list.
            scheduleAdvanceSelection()
        } else {
            setWordsForSelectedTopic()
        }
        view?.showSelectedCount(wordSelectingUseCase.getSelectedWordCount())
    }

    fun maybeReloadTopics() {
        // A change of language level reloads everything at once, without fetching the topic
        // options first.
        if (languageLevels != languageLevelUseCase.getSelectedLanguageLevels()) {
            languageLevels = languageLevelUseCase.getSelectedLanguageLevels()
            resetAndReload()
            return
        }
        // Otherwise reloads only when the topic count differs or an old id has vanished. The same
        // ids in a new order cause no reload.
        val subscription = wordSelectingUseCase.getTopicOptions()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ newTopics ->
                if (newTopics.size != topics.size) {
                    resetAndReload()
                    return@subscribe
                }
                for (topic in topics) {
                    if (newTopics.none { it.id == topic.id }) {
                        resetAndReload()
                        // One reload is enough, so the loop stops at the first missing id.
                        break
                    }
                }
            }, {
                it.printStackTrace()
            })

        addDisposable(subscription)
    }

    fun advanceSelection() {
        // The index can reach currentTopic.size. selectWordIndex treats that value as past the
        // last card and plays nothing.
        selectedIndexByTopic[currentTopicId] = getSelectedWordIndex() + 1
        view?.setCurrentWord(getSelectedWordIndex(), true)
    }

    fun scheduleAdvanceSelection() {
        // The card advance waits for the delay, and the list is then shown again from the cache.
        DelayedExecutor.delay(this, 500) {
            advanceSelection()
            setWordsForSelectedTopic(true)
        }
    }

    fun onStartLearning() {
        trackWordsStarted()
    }

    fun onEvent(event: UiEvent) {
        // Variants not listed here are ignored.
        when (event) {
            is UiEvent.KnownChanged -> {
                onWordKnownChanged(event.wordId, event.isKnown)
            }

            is UiEvent.Selected -> {
                onWordSelected(event.wordId, event.isSelected)
            }

            is UiEvent.Played -> playWord(event.wordId, event.speed)
            is UiEvent.ReportChosen -> view?.showDeleteWordConfirmation(event.wordId)
            is UiEvent.ReportedError -> view?.showWordErrorDialog(event.wordId)
            UiEvent.Tap -> view?.showTopicsChange()
            UiEvent.Hint -> view?.showLevelChange()
            else -> {}
        }
    }

    fun onWordSelected(wordId: Long, isSelected: Boolean) {
        if (isSelected) {
            // The progress reset is not awaited, and the selection is updated straight away.
            addDisposable(wordSelectingUseCase.resetWordProgress(wordId).subscribeOn(Schedulers.io()).subscribe({}, { it.printStackTrace() }))
            wordSelectingUseCase.addSelectedWord(wordId)
            trackWordChoice()
        } else {
            wordSelectingUseCase.removeSelectedWord(wordId)
        }

        // Once the selection is full it is saved and the view is told the words are finished. The
        // return skips the flag update and the card advance.
        if (wordSelectingUseCase.isSelectionFull()) {
            wordSelectingUseCase.saveSelection()
            trackTrainingCompleted()
            view?.onWordsFinished(firstChooseWord)
            return
        }

        // A card chosen for learning is never also marked as known.
        updateWordFlags(id = wordId, isMarked = false, selectForLearning = isSelected)

        if (isSelected) {
            scheduleAdvanceSelection()
        } else {
            setWordsForSelectedTopic()
        }

        view?.showSelectedCount(wordSelectingUseCase.getSelectedWordCount())
    }

    fun onLearningFinished() {
        trackSpeakingEvent()
        view?.showLevelChange()
    }

    fun selectTopic(topicId: Long) {
        // Unlike setCurrentTopic, this does not update wordSelectingUseCase.
        currentTopicId = topicId
        view?.fadeOutPager()
        view?.showTopics(topics, currentTopicId)
        DelayedExecutor.delay(this, 150) { setWordsForSelectedTopic() }

        DelayedExecutor.delay(this, 250) {
            view?.setCurrentWord(getSelectedWordIndex(), false)
            view?.fadeInPager()
            // Restores the saved index and plays that word. Passing the stored index back is not
            // counted as a skip, because it is not greater than itself.
            selectedIndexByTopic[getCurrentTopicId()]?.let { selectWordIndex(it) }
        }
    }

    override fun attachView(view: ChooseWordsView) {
        super.attachView(view)

        // The expansion state is restored only after data is loaded, because earlier attaches have
        // nothing to expand yet.
        if (isDataLoaded) {
            view.setCardExpanded(isExpanded)
        }

        initTopics()
        trackScreenOpened()
        // Replays the saved card for the current topic, if one was ever recorded.
        DelayedExecutor.delay(this) { selectedIndexByTopic[currentTopicId]?.let { selectWordIndex(it) } }
    }

    fun selectWordIndex(index: Int) {
        // Moving forward past the stored index counts as a skip. Example: stored 3 and new 5
        // reports the word at index 3. Going back or staying put reports nothing.
        selectedIndexByTopic[currentTopicId]?.let {
            if (index > it) {
                trackWordSkipped()
            }
        }
        selectedIndexByTopic[currentTopicId] = index
        // An empty list, or an index equal to the size, fetches and plays nothing, but still
        // checks whether more words should be mapped.
        if (currentTopic.isNotEmpty() && index != currentTopic.size) {
            val wordId = currentTopic[index].id
            val progressSubscription = wordSelectingUseCase.getWordById(wordId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe()
            addDisposable(progressSubscription)
            playWord(wordId, SpeechRateHolder.SpeechSpeed.NORMAL)
        }

        loadMoreWordsIfNeeded()
    }

    fun resetAndReload() {
        // Clearing both caches makes the next load fetch and map every topic again. initTopics
        // resets the per-topic indices once the topics arrive.
        rawWordsByTopic.clear()
        mappedWordsByTopic.clear()
        isHintShown = false
        isDataLoaded = false
        initTopics()
        DelayedExecutor.delay(this, 150) { view?.setCurrentWord(0, false) }
    }

    fun reportWordErrorOf(wordId: Long, reason: WordErrorDialog.WordErrorType) {
        val subscription =
            wordListUseCase.sendWordReport(wordId, reason)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    trackWordReported(wordId, reason)
                }, {
                    it.printStackTrace()
                })

        addDisposable(subscription)
        // The thanks appear at once, whether or not the report succeeds. The analytics event is
        // sent only on success.
        view?.showReviewThanks()
    }

    fun showInitialHint() {
        // The flag is set inside the delayed block, so calls made before it fires can schedule
        // extra scrolls.
        if (!isHintShown) {
            DelayedExecutor.delay(this, 150) {
                view?.scrollToPosition(findTopicIndex())
                isHintShown = true
            }
        }
    }

    /**
     * Kept only so it can be handed to onWordsFinished.
     */
    fun setFirstChooseWord(isFirstChooseWord: Boolean) {
        firstChooseWord = isFirstChooseWord
    }

    data class TopicToLearn(val id: Long, val name: String) {

        /**
         * The var flags are changed in place on the cached lists, so every list that holds the
         * same instance sees the change.
         */
        data class WordToLearn(
            val id: Long,
            val writing: String,
            val translation: String,
            val transcription: String?,
            val transliteration: String?,
            var isSelectedForLearning: Boolean,
            var isMarkedAsKnown: Boolean,
            val wordLevel: Int,
            val topics: List<String>,
            val priority: Int,
            var isExpanded: Boolean
        )
    }
}
