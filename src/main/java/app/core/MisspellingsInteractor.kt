package app.core

/**
 * Forwards each call to the repository unchanged and adds no checks of its own.
 */
class MisspellingsInteractor(misspellingsRepositoryInterface: MisspellingsRepositoryInterface) {
    @JvmField
    val repository: MisspellingsRepositoryInterface = misspellingsRepositoryInterface

    fun getMisspelling(wordId: Long): AsyncResult<Misspelling> {
        return repository.getMisspelling(wordId)
    }

    fun saveMisspellings(misspellings: List<Misspelling>): AsyncAction {
        return repository.saveMisspellings(misspellings)
    }
}
