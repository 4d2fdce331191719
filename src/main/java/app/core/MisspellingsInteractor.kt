package app.core

import app.core.MisspellingRepository as MisspellingsRepositoryInterface
import app.core.SttMisspellingModel as Misspelling
import io.reactivex.rxjava3.core.Completable as AsyncAction
import io.reactivex.rxjava3.core.Single as AsyncResult
import javax.inject.Inject

/**
 * Forwards each call to the repository unchanged and adds no checks of its own.
 */
class MisspellingsInteractor @Inject constructor(misspellingsRepositoryInterface: MisspellingsRepositoryInterface) {
    @JvmField
    val repository: MisspellingsRepositoryInterface = misspellingsRepositoryInterface

    fun getMisspelling(wordId: Long): AsyncResult<Misspelling> {
        return repository.getMisspelling(wordId)
    }

    fun saveMisspellings(misspellings: List<Misspelling>): AsyncAction {
        return repository.saveMisspellings(misspellings)
    }
}
