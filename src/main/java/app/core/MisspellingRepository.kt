/*
 * Saves a batch of SttMisspellingModel values as a Completable and reads one by word id as a
 * Single.
 */
package app.core

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

interface MisspellingRepository {
    fun saveMisspellings(misspellings: List<SttMisspellingModel>): Completable

    fun getMisspelling(wordId: Long): Single<SttMisspellingModel>
}
