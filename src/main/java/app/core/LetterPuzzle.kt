/*
 * Models a letter-arrangement puzzle: the word's letters are shuffled once into keys, a symbol key
 * is queued, and any other key removes the last queued one. After each key it publishes the typed
 * string, signals finished once the input length equals the word length, and republishes the key
 * rows with used positions disabled. isSolved then compares the queue with the original letters
 * index by index.
 */
package app.core

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.subjects.CompletableSubject
import io.reactivex.subjects.PublishSubject
import java.util.LinkedList

class LetterPuzzle(wordWriting: String) {
    private val inputQueue = LinkedList<SearchKey.SymbolKey>()
    private val letters = wordWriting.toCharArray()
    /**
     * Shuffled once at construction, so each letter keeps the same key position for the puzzle's
     * lifetime.
     */
    private val letterList = letters.asIterable().shuffled()

    private val inputSubject = PublishSubject.create<String>()
    val inputObservable: Observable<String> = inputSubject

    private val rowsSubject = PublishSubject.create<List<KeyState2>>()
    val rowsObservable: Observable<List<KeyState2>> = rowsSubject

    private val finishedSubject = CompletableSubject.create()
    val finishedObservable: Completable = finishedSubject
    private val history = mutableListOf<SearchKey>()
    
    lateinit var rows: List<KeyState2>

    val inputString: String
        get() = inputQueue.asIterable().fold(StringBuilder()) { builder, key ->
            builder.append(key.symbol)
        }.toString()

    init {
        // Runs after the fields above are set, so rows is assigned before any caller reads it.
        refreshRows()
    }

    val isSolved: Boolean
        get() {
            return (inputQueue.size == letters.size && (0..letters.lastIndex).all { index ->
                letters[index] == inputQueue[index].symbol
            })
        }

    fun onKey(key: SearchKey) {
        if (key is SearchKey.SymbolKey) {
            inputQueue.addLast(key)
        } else {
            if (inputQueue.isNotEmpty()) {
                history.remove(key)
                inputQueue.removeLast()
            }
        }
        inputSubject.onNext(inputString)

        if (inputQueue.size == letters.size) {
            // Finishing depends only on length, not correctness; a CompletableSubject ignores
            // later onComplete calls, so it fires once.
            finishedSubject.onComplete()
        }
        refreshRows()
    }
    
    fun refreshRows() {
        val mutableKeys = letterList.mapIndexed { index, char ->
            val key = SearchKey.SymbolKey(char, index)
            // Disabling matches on position, not symbol, so repeated letters such as the two o's
            // in "book" are tracked separately.
            val enabled = inputQueue.find { it.position == index } == null
            KeyState2(key, enabled)
        }.toMutableList()
        // Pad to at least four keys, then insert the always-enabled control key at position 4
        while (mutableKeys.size < 4) {
            mutableKeys += KeyState2(SearchKey.EndKey, false)
        }
        // Padding guarantees index 4 exists; for "cat" this gives three letter keys, one disabled
        // EndKey, then StartKey as the fifth entry.
        mutableKeys.add(4, KeyState2(SearchKey.StartKey, true))
        rows = mutableKeys
        rowsSubject.onNext(rows)
    }

    companion object {
    }
}
