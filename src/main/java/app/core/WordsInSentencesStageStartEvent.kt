/*
 * Analytics event WordsInSentencesStageStart, carrying five integers that getParams sends under
 * fixed keys.
 */
package app.core

import com.daldano.domain.analytics.AppEvent

class WordsInSentencesStageStartEvent(
    val insertWord: Int,
    val constructor: Int,
    val constructorInverse: Int,
    val constructorAudio: Int,
    val wordsCount: Int
) : AppEvent(AnalyticsEventName.WordsInSentencesStageStart) {
    /**
     * Keys differ from property names: constructor goes out as constructor_into_eng, and
     * constructorInverse as constructor_into_native.
     */
    override fun getParams(): Map<String, Any> = mapOf(
            "insert_word" to insertWord,
            "constructor_into_eng" to constructor,
            "constructor_into_native" to constructorInverse,
            "wwe_constructor" to constructorAudio,
            "num_words" to wordsCount
        )
}
