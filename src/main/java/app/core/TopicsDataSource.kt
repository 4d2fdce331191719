/*
 * Loads the topic list from a bundled JSON asset chosen by the learner's target and native
 * languages, and parses it with Gson into TopicsResponse. getTopics defers reading until
 * subscription, so the read and parse run on the subscribing scheduler and failures arrive as
 * Single errors.
 */
package app.core

import android.content.Context
import android.content.res.AssetManager
import com.daldano.data.server.TopicsResponse
import com.google.gson.Gson
import io.reactivex.rxjava3.core.Single
import javax.inject.Inject

class TopicsDataSource @Inject constructor(
    private val context: Context,
    private val appLanguageUseCase: AppLanguageUseCase
) {

    companion object {
        private const val TOPICS_PATTERN = "json/topics/data_%s_%s.json"
    }

    /**
     * The asset is read and parsed inside the fromCallable block. A missing file makes AssetManager.open
     * throw IOException there.
     */
    fun getTopics(): Single<TopicsResponse> = Single.fromCallable {
        Gson().fromJson(
            context.assets.readAsset(getTopicsFileName()),
            TopicsResponse::class.java
        )
    }

    /**
     * Target language fills the first slot and native language the second; if they format as en
     * and de, the path is json/topics/data_en_de.json.
     */
    private fun getTopicsFileName(): String = TOPICS_PATTERN.format(
        appLanguageUseCase.targetLanguage,
        appLanguageUseCase.selectedNativeLanguage
    )

    /**
     * use closes the reader, and with it the asset stream, even when readText throws.
     */
    fun AssetManager.readAsset(fileName: String): String = open(fileName)
        .bufferedReader()
        .use { it.readText() }

}
