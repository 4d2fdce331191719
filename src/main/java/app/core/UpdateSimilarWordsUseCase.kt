package app.core

import android.content.Context
import com.daldano.data.server.SimilarWordItem
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.reactivex.rxjava3.core.Completable
import javax.inject.Inject

/**
 * Fills the similar-words store (the wrong options shown next to a word) from the bundled
 * json/similar_words.json; a word's options replace the stored ones.
 */
class UpdateSimilarWordsUseCase @Inject constructor(
    private val context: Context,
    private val similarWordsRepository: SimilarWordsRepository
) {
    fun update(): Completable = Completable.fromAction {
        val items: List<SimilarWordItem> = context.assets.open(SOURCE).bufferedReader().use {
            Gson().fromJson(it, object : TypeToken<List<SimilarWordItem>>() {}.type)
        }
        similarWordsRepository.saveSimilarWords(items.map { SimilarWordModel(it.id, it.options) }).blockingAwait()
    }

    private companion object {
        const val SOURCE = "json/similar_words.json"
    }
}
