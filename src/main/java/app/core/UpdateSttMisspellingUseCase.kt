package app.core

import android.content.Context
import com.daldano.data.server.WordMisspellingModel
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.reactivex.rxjava3.core.Completable
import javax.inject.Inject

/**
 * Fills the store of known speech-recognition misspellings (answers heard instead of a word that
 * still count as right) from the bundled json/stt_misspellings.json.
 */
class UpdateSttMisspellingUseCase @Inject constructor(
    private val context: Context,
    private val misspellingRepository: MisspellingRepository
) {
    fun update(): Completable = Completable.defer {
        val items: List<WordMisspellingModel> = context.assets.open(SOURCE).bufferedReader().use {
            Gson().fromJson(it, object : TypeToken<List<WordMisspellingModel>>() {}.type)
        }
        misspellingRepository.saveMisspellings(items.map { SttMisspellingModel(it.wordId, it.misspellings) })
    }

    private companion object {
        const val SOURCE = "json/stt_misspellings.json"
    }
}
