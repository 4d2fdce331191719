package app.core

import io.reactivex.rxjava3.core.Completable

interface WordBuilder {
    /**
     * The list may hold null letters; the result carries no value.
     */
    fun build(letters: List<AlphabetLetter?>): Completable
}
