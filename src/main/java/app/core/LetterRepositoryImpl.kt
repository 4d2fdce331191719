/*
 * Saves alphabet letters by passing them straight to the injected builder and returning its
 * Completable.
 */
package app.core

import io.reactivex.rxjava3.core.Completable
import javax.inject.Inject

class LetterRepositoryImpl @Inject constructor(
    private val letterDao: WordBuilder
) : LetterRepository {

    override fun saveLetters(letters: List<AlphabetLetter>): Completable {
        return letterDao.build(letters)
    }
}
