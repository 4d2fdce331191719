/*
 * Passes misspelling reads and writes straight through to the injected repository with no logic of
 * its own, returning the repository's Single or Completable unchanged.
 */
package app.core

import app.core.MisspellingRepository as MisspellingsRepositoryInterface
import app.core.SttMisspellingModel as Misspelling
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import javax.inject.Inject

class MisspellingsInteractor @Inject constructor(misspellingsRepositoryInterface: MisspellingsRepositoryInterface) {
    /**
     * Exposed as a plain public field to Java callers.
     */
    @JvmField
    val repository: MisspellingsRepositoryInterface = misspellingsRepositoryInterface

    fun getMisspelling(wordId: Long): Single<Misspelling> {
        return repository.getMisspelling(wordId)
    }

    fun saveMisspellings(misspellings: List<Misspelling>): Completable {
        return repository.saveMisspellings(misspellings)
    }
}
