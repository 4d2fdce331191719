package app.core

import io.reactivex.rxjava3.core.Completable

/** Where the alphabet and digits read from the assets are stored. */
interface LetterRepository {
    fun saveLetters(letters: List<AlphabetLetter>): Completable
}
