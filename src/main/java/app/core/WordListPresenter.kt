/*
 * Drives a word list screen: it loads the words for the chosen list type, turns them into rows for
 * the view, and plays a word's speech while marking it. changeWordList must run before loading,
 * speech callbacks or showCurrentWordList, since they read wordListType. Every load, speech start
 * and speech finish rebuilds the rows through filterWords from words, searchQuery and the speaking
 * wordId.
 */
package app.core

import app.core.SpeechRateHolder.SpeechSpeed
import app.core.SpeechRateHolder.SpeechListener
import com.daldano.domain.analytics.AnalyticsFormatter
import com.daldano.presentation.progress.word_list.WordListType
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class WordListPresenter @Inject constructor(
        private val wordListUseCase: DailyGoalsInteractor,
        private val speechUseCase: SpeechPlayer,
        private val analytics: AnalyticsManager
) : BasePresenter2<WordListView>(), SpeechListener {

    /**
     * Both are lateinit. wordListType is set by changeWordList. words is assigned only by a
     * successful load, and filterWords reads it.
     */
    lateinit var words: List<WordModel>
    lateinit var wordListType: WordListType
    private var initialLoad: Boolean = true
    /**
     * Id of the word being spoken, passed to SoundItem.fromWords on each rebuild; it is 0 once
     * speech finishes.
     */
    private var wordId: Long = 0
    private var wordsInList: List<SoundItem> = emptyList()
    private var searchQuery: String = ""

    fun onWordSelected(wordId: Long) {
    }

    private fun filterWords(resetList: Boolean) {
        // A query that is empty or only whitespace shows all words; otherwise only the matches
        // from filterWordsByQuery are shown.
        wordsInList = if (searchQuery.trim().isBlank()) {
            SoundItem.fromWords(words, wordId)
        } else {
            SoundItem.fromWords(filterWordsByQuery(), wordId)
        }
        view?.showWords(wordsInList, resetList)
    }

    fun playWordSpeech(wordId: Long) {
        // Stored before speakWord so that the rebuild in onSpeechStarted already carries this id.
        this.wordId = wordId
        speechUseCase.speakWord(wordId, SpeechSpeed.NORMAL, this)
    }

    private fun trackScreenOpen() {
        analytics.trackEvent(StatisticsStartTrainEvent(AnalyticsFormatter.wordListTypeToString(this.wordListType)))
    }

    override fun onSpeechStarted(wordId: Long, speechSpeed: SpeechSpeed) {
        filterWords(false)
    }

    override fun onSpeechFinished(wordId: Long, speechSpeed: SpeechSpeed) {
        this.wordId = 0
        filterWords(false)
    }

    private fun loadWords(initialLoad: Boolean) {
        // Any list type without a branch here throws UnexpectedTypeException before anything is
        // subscribed.
        val observable = when (wordListType) {
            WordListType.KNOWN -> wordListUseCase.getDifficultWords()
            WordListType.REPEATING -> wordListUseCase.getWordsInSentences()
            WordListType.DIFFICULT -> wordListUseCase.getWordsToLearn()
            else -> throw UnexpectedTypeException()
        }
        val disposable = observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ words ->
                    this.words = words
                    // An empty result shows the empty state and still goes on to filterWords, so
                    // the view also gets an empty row list.
                    if (this.words.isEmpty()) {
                        view?.showEmptyState()
                    }
                    filterWords(initialLoad)
                }, {
                    it.printStackTrace()
                    view?.showEmptyState()
                })
        addDisposable(disposable)
    }

    private fun filterWordsByQuery(): MutableList<WordModel> {
        val filterWords = mutableListOf<WordModel>()
        for (word in words) {
            // Case-insensitive substring match on either field: the query "ca" keeps a word
            // written "Cat" and one translated "scar".
            if (word.writing.contains(searchQuery, ignoreCase = true)
                    || word.translation.contains(searchQuery, ignoreCase = true)) {
                filterWords.add(word)
            }
        }
        return filterWords
    }

    fun changeWordList(wordListType: WordListType) {
        this.wordListType = wordListType
        loadWords(true)
    }

    fun showCurrentWordList() {
        // Tracking runs before navigation and reads wordListType, so both need changeWordList to
        // have run first.
        trackScreenOpen()
        when (wordListType) {
            WordListType.DIFFICULT -> view?.openAdditionalProblemTraining()
            else -> view?.openRepetitionIntermediate(wordListType)
        }
    }

    override fun attachView(view: WordListView) {
        super.attachView(view)
        // Every attach reloads from scratch with resetList set to true; the first list type comes
        // from the view after the attach (changeWordList).
        if (::wordListType.isInitialized) changeWordList(wordListType)
    }
}
