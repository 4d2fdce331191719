/*
 * Loads the words for the given ids on the io scheduler, keeping the order of those ids, and maps
 * that state into a header, one row per word and, while fewer than four are chosen, an info row.
 * Taps toggle the speaking word; deleting the last word fires the close event.
 */
package com.daldano.presentation.choose_words_new.dialog_chosen_words

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.core.ChosenWordsItem
import app.core.WordModel
import app.core.WordsRepository
import com.cleverapps.english.R
import com.daldano.common.ui.chosen_word.ChosenWordView
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/** The chosen words in their chosen order; [speakingWordId] is the one whose pronunciation plays. */
data class ChosenWordsState(val words: List<WordModel>, val speakingWordId: Long?)

object ChosenWordsStateMapper {
    fun mapState(context: Context, state: ChosenWordsState): List<ChosenWordsItem> = buildList {
        // The title gets the chosen count and the target of 4, e.g. three words give the arguments
        // 3 and 4.
        add(ChosenWordsItem.Header(context.getString(R.string.chosen_words_title, state.words.size, 4)))
        state.words.forEach { add(ChosenWordsItem.Word(ChosenWordView.Model(it.id, it.writing, it.translation, it.id == state.speakingWordId))) }
        // With 4 or more words the info row is left out.
        if (state.words.size < 4) add(ChosenWordsItem.Info(context.getString(R.string.chosen_words_more)))
    }
}

/** The words chosen on the choose-words screen; removing the last one closes the dialog. */
@HiltViewModel(assistedFactory = ChosenWordsViewModel.Factory::class)
class ChosenWordsViewModel @AssistedInject constructor(
    @Assisted wordIds: List<Long>,
    wordsRepository: WordsRepository,
) : ViewModel() {
    private val disposables = CompositeDisposable()
    private val mutableState = MutableLiveData<ChosenWordsState>()
    private val mutableClose = MutableLiveData<Unit>()
    val state: LiveData<ChosenWordsState> = mutableState
    val closeEvent: LiveData<Unit> = mutableClose

    init {
        // The order comes from wordIds, not the repository's result, and ids without a matching
        // word are dropped: ids [7, 3] with words for 3 and 7 give [7, 3]. Errors are only
        // printed, so the state stays unset.
        disposables.add(
            wordsRepository.getWordsByIds(wordIds)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ words ->
                    mutableState.value = ChosenWordsState(wordIds.mapNotNull { id -> words.find { it.id == id } }, null)
                }, Throwable::printStackTrace)
        )
    }

    fun onWordClicked(wordId: Long) {
        val state = mutableState.value ?: return
        // A tap on the word already speaking clears it to null; a tap on any other word makes that
        // one speak. Taps before the load delivers are ignored.
        mutableState.value = state.copy(speakingWordId = wordId.takeIf { it != state.speakingWordId })
    }

    fun deleteWord(wordId: Long) {
        val state = mutableState.value ?: return
        val words = state.words.filter { it.id != wordId }
        mutableState.value = state.copy(words = words)
        // Close fires only when the filter leaves nothing; an unknown id republishes the unchanged
        // list.
        if (words.isEmpty()) mutableClose.value = Unit
    }

    override fun onCleared() = disposables.clear()

    @AssistedFactory
    interface Factory {
        fun create(wordIds: List<Long>): ChosenWordsViewModel
    }
}
